/*
 * Shows the hot gift list as a grid and opens a gift's detail screen on tap. onCreateView only
 * inflates the layout. onActivityCreated then reads the list from the arguments under
 * "home_list_hot_gift", takes the activity as context and builds the grid. By the time initGrid
 * runs, both the root view and the context it uses are set.
 */
package app.vsg3.com.velverix.homeModule.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.vsg3.com.velverix.R;
import app.vsg3.com.hsgame.giftModule.Activitys.GiftDetailsActivity;
import app.vsg3.com.hsgame.homeModule.adapter.GiftAdapter;
import app.vsg3.com.velverix.homeModule.beans.HomeHotGiftBean;
import app.vsg3.com.velverix.homeModule.myView.GridViewForScrollView;

import java.util.ArrayList;

public class HotGiftHrzFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        // Inflating with a null parent means the layout root's layout_ attributes, which need a
        // parent, are not applied.
        rootView = inflater.inflate(R.layout.home_gift_fragment_layout, null);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arguments must be set, or getArguments returns null and this line throws; the cast
        // to the list type is unchecked.
        gifts = (ArrayList<HomeHotGiftBean>) getArguments().getSerializable("home_list_hot_gift");
        context = getActivity();
        initGrid();
    }

    public void initGrid() {
        gridView = rootView.findViewById(R.id.gridview_gift_item);
        // A fully transparent selector, so a pressed cell shows no highlight.
        gridView.setSelector(new ColorDrawable(0));
        giftAdapter = new GiftAdapter(context, gifts);
        gridView.setAdapter(giftAdapter);
        bindItemClick();
    }

    private void bindItemClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is cast to HomeHotGiftBean and its id is sent to the detail screen
                // under "giftId".
                String giftId = ((HomeHotGiftBean) parent.getItemAtPosition(position)).getId();
                startActivity(new Intent(context, GiftDetailsActivity.class).putExtra("giftId", giftId));
            }
        });
    }

    private View rootView;

    private Context context;
    private ArrayList<HomeHotGiftBean> gifts;

    private GridViewForScrollView gridView;
    private GiftAdapter giftAdapter;

    private void log(String text) {
        Log.i(TAG, text);
    }

    private static final String TAG = HotGiftHrzFragment.class.getSimpleName();
}
