/*
 * Base class for the app's fragments that holds what they share: the host activity as a title and
 * action listener, a PreferenceHelper store and a progress bar that subclasses bind. Navigation is
 * passed on to MainActivity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;

import com.sarabase.clearmaster.speedbooster.MainActivity;

public class BaseFragment extends Fragment {

	protected OnBaseFragmentListener listener;
	protected PreferenceHelper store;
	/**
	 * Not bound here, so each subclass that uses it must set it in onCreateView.
	 */
	protected ProgressBar progressBar;

	public interface OnBaseFragmentListener {
		void setType(MainActivity.ActionType action);
		void setTitle(String title);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host that does not implement the interface fails at attach time with a message
			// that names the activity.
			listener = (OnBaseFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnBaseFragmentListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so store is null until then and must not be used in constructors.
		store = new PreferenceHelper();
	}

	protected void showFragment(Fragment fragment, boolean addToStack) {
		((MainActivity) getActivity()).showFragment(fragment, addToStack);
	}

	protected void returnToHome() {
		((MainActivity) getActivity()).returnToHome();
	}

	protected void updateToolbar(String title, MainActivity.ActionType action) {
		// Does nothing when no listener is attached.
		if (listener != null) {
			listener.setTitle(title);
			listener.setType(action);
		}
	}

}
