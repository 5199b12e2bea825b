/*
 * Shows one page of the guide sequence, inflating whichever layout resource ID was handed to
 * newInstance. The ID travels through the arguments bundle: newInstance stores it, onCreate reads
 * it, and onCreateView inflates it. Only the page built from lead_con_05_layout wires a button,
 * and pressing it ends the guide.
 */
package app.vsg3.com.velverix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.velverix.R;
import app.vsg3.com.velverix.ui.activity.MainActivity;
import app.vsg3.com.velverix.util.UserStore;

/**
 * 引导页面的fragment
 */
public class LeadConFragment extends Fragment implements View.OnClickListener{

    /**
     * Bundle key under which newInstance stores the layout ID and onCreate reads it back.
     */
    private static final String LAYOUT_KEY = "position";

    // View to hold this fragment page.
    private View rootView;
    private int layoutId;

    /**
     * Use this factory rather than the constructor, because onCreate calls getArguments() with no
     * null check.
     */
    public static LeadConFragment newInstance(int layoutId){

        LeadConFragment leadConFragment = new LeadConFragment();

        // Create Bundle for the layout.
        Bundle bundleArguments = new Bundle();
        bundleArguments.putInt(LAYOUT_KEY, layoutId);

        leadConFragment.setArguments(bundleArguments);
        return leadConFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Read here because onCreate runs before onCreateView, which inflates this ID.
        this.layoutId = arguments.getInt(LAYOUT_KEY);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 分别加载不同页面的view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutId, container, false);

        // Only the final guide layout has a listener; the other pages have no click handling.
        if (layoutId == R.layout.lead_con_05_layout) {

            Button button = rootView.findViewById(R.id.lead_load_button1);

            button.setOnClickListener(this);

        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Clears the first-open flag, opens MainActivity, then finishes the host activity so Back
        // does not return to the guide.
        UserStore.setFirstOpen(VelveRixApplication.getAppContext(), false);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }
}
