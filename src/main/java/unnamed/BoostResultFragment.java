/*
 * Shows the result screen after a boost. A frame-by-frame loader plays on the booster image while
 * the image slides up. When that slide ends, a BoostTask runs over the task list and reports its
 * progress to the donut view. When the task finishes, the image flies off the top of the screen
 * and the completion image, text and button appear. The task list travels in the fragment
 * arguments under the "boost" key: newInstance writes it and onCreate reads it back.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sarabase.clearmaster.speedbooster.MainActivity;
import com.sarabase.clearmaster.speedbooster.R;
import com.sarabase.clearmaster.speedbooster.model.TaskInfo;
import com.sarabase.clearmaster.speedbooster.view.DonutProgress;

import java.util.ArrayList;

public class BoostResultFragment extends BaseFragment {
    private View rootView;
    private ImageView boosterImage;
    private ImageView doneImage;
    private Button doneButton;
    private DonutProgress boostProgress;
    private TextView doneText;
    private ArrayList<TaskInfo> taskList = new ArrayList<TaskInfo>();

    /**
     * Putting the list in the arguments bundle, rather than in a field, lets the list survive when
     * the system recreates the fragment.
     */
    public static BoostResultFragment newInstance(ArrayList<TaskInfo> list){
        BoostResultFragment f = new BoostResultFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("boost", list);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key here must match the one written in newInstance, or this yields null instead of
        // the passed list.
        taskList = getArguments().getParcelableArrayList("boost");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.fragment_boost_result, container, false);
        boosterImage = rootView.findViewById(R.id.imgBooster);
        doneImage = rootView.findViewById(R.id.imgBoostDone);
        doneText = rootView.findViewById(R.id.tvBoostDone);
        doneButton = rootView.findViewById(R.id.btnDone);
        boostProgress = rootView.findViewById(R.id.progressBarBoost);
        boosterImage.setBackgroundResource(R.drawable.loader_boost);
        // getBackground returns the drawable set on the previous line, so this cast needs
        // loader_boost to be a frame animation.
        AnimationDrawable frameAnimation = (AnimationDrawable) boosterImage.getBackground();
        frameAnimation.start();
        // The frame loop and the slide run together: the frames animate the drawable, and the
        // slide moves the whole view.
        startBoosterAnimation(boosterImage);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToHome();
                returnToHome();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The completion views start hidden; showBoostResult reveals them only when its exit
        // animation ends.
        doneImage.setVisibility(View.GONE);
        doneButton.setVisibility(View.INVISIBLE);
        doneText.setVisibility(View.INVISIBLE);
    }

    public void startBoosterAnimation(final View view)
    {
        // Moves the view 25 px right and 50 px up over two seconds. setFillAfter keeps the view at
        // the end point instead of snapping back.
        final TranslateAnimation animation = new TranslateAnimation(0, 25, 0, -50);
        animation.setDuration(2000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The boost work starts only after the rise has finished, and onFinished chains
                // straight into the exit animation.
                new BoostTask(getActivity(), boostProgress, taskList, new BoostTask.BoostCallback() {
                    @Override
                    public void onFinished() {
                        //start animation
                        showBoostResult(boosterImage);
                    }
                }).execute();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        view.startAnimation(animation);
    }

    public void showBoostResult(final View view)
    {
        // The offsets scale with the root height, so the image always clears the screen. For
        // example, at 800 px it moves 400 px right and 800 px up.
        TranslateAnimation animation = new TranslateAnimation(0, rootView.getHeight()/2, 0, -rootView.getHeight());
        animation.setDuration(1000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                doneImage.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                doneText.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set in onResume so the toolbar title and action are restored each time this screen
        // returns to the foreground.
        updateToolbar(getString(R.string.clean_up), MainActivity.ActionType.TYPE_CLEAN_UP);
    }

}
