/*
 * Shows the launch splash: the name view fades from invisible to full over one second, and at the
 * end the hosting SplashActivity is told through onSplashAnimEnd. The fragment holds no state, and
 * newInstance only creates it.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.torsavio.security.clean.R;
import com.torsavio.security.clean.ui.splash.SplashActivity;

/** The launch splash: fades the app's name in, then tells SplashActivity it has ended. */
public class SplashFragment extends Fragment {

    /**
     * One second, in milliseconds.
     */
    private static final long DURATION = 1000;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View name = view.findViewById(R.id.splash_name);
        // Starting at zero alpha makes the animation run the full fade from invisible to opaque.
        name.setAlpha(0f);
        name.animate().alpha(1f).setDuration(DURATION).withEndAction(() -> {
            // getActivity() is null once the fragment is detached, and instanceof is false for
            // null, so a late end action calls nothing.
            if (getActivity() instanceof SplashActivity) {
                ((SplashActivity) getActivity()).onSplashAnimEnd();
            }
        });
    }
}
