/*
 * A base Fragment that requires its hosting activity to implement BackHandledInterface and throws
 * ClassCastException in onCreate otherwise. On each onStart it registers itself with that activity
 * through setSelectedFragment, and subclasses supply onBackPressed.
 */
package app.vsg3.com.velverix.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

abstract public class HsgFragment extends Fragment {

	// BackHandledInterface
	protected BackHandledInterface backHandler;
	
	@Override
  	public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

	  if(!(getActivity() instanceof BackHandledInterface)){
	    throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
	  } else{
	    this.backHandler = (BackHandledInterface) getActivity();
	  }
  }
	
	@Override
	public void onStart() {
	  super.onStart();
	  // Mark this fragment as the selected Fragment.
	  backHandler.setSelectedFragment(this);
	}

	public abstract boolean onBackPressed();
}
