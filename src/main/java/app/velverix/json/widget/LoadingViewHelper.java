/*
 * Puts loading, error, empty and plain-text placeholders in place of one content view, then brings
 * that view back afterwards. Each show method inflates a fresh placeholder layout through the
 * ContentSwitcher, fills in its text and listener, and passes it to setCurrentView, which swaps it
 * into the content's slot. restoreContent puts the original view back. The View constructor wraps
 * the view in a ViewSwapper, so callers can pass either a plain view or their own switcher.
 */
package app.velverix.json.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.vsg3.com.hsgame.VelveRixApplication;
import app.vsg3.com.hsgame.R;

/**
 * ContentSwitcher的辅助类，便于显示不同的内容
 */
public class LoadingViewHelper {

    private ContentSwitcher switcher;

    public LoadingViewHelper(View view) {
        this(new ViewSwapper(view));
    }

    public LoadingViewHelper(ContentSwitcher switcher) {
        this.switcher = switcher;
    }

    /**
     * Reads the text from the application's resources, then delegates to showError.
     */
    public void showErrorRes(int resId, View.OnClickListener l) {
        String msg = VelveRixApplication.getAppContext().getResources().getString(resId);
        showError(msg, l);
    }

    /**
     * The message becomes the text of the retry button itself, so tapping the message runs the
     * listener, for example a repeated request.
     */
    public void showError(String msg, View.OnClickListener l) {
        View inflateLayout = switcher.inflateLayout(R.layout.load_error);
        TextView button = inflateLayout.findViewById(R.id.load_again_btn);
        button.setText(msg);
        button.setOnClickListener(l);
        switcher.setCurrentView(inflateLayout);
    }

    public void showEmpty(String msg, String btn, View.OnClickListener l) {
        View inflateLayout = switcher.inflateLayout(R.layout.load_empty);
        TextView tv = inflateLayout.findViewById(R.id.textView1);
        tv.setText(msg);
        Button button = inflateLayout.findViewById(R.id.button1);
        button.setText(btn);
        button.setOnClickListener(l);
        switcher.setCurrentView(inflateLayout);
    }

    public void showSpinnerRes(int resId) {
        String msg = VelveRixApplication.getAppContext().getResources().getString(resId);
        showSpinner(msg);
    }

    public void showTextRes(int resId) {
        String msg = VelveRixApplication.getAppContext().getString(resId);
        showText(msg);
    }

    /**
     * A null or empty message keeps the text that the load_text layout already declares, which is
     * how showEmptyText shows that default.
     */
    public void showText(String msg) {
        View textContent = switcher.inflateLayout(R.layout.load_text);
        TextView textView = textContent.findViewById(R.id.load_text);
        if (msg != null && !"".equals(msg)) {
            textView.setText(msg);
        }
        switcher.setCurrentView(textContent);
    }


    public void showEmptyText() {
        showText("");
    }

    /**
     * With no message, the label is set to GONE so only the spinning image remains. Each call
     * inflates a new view, so the rotation animation is loaded and started again before the view
     * is swapped in.
     */
    public void showSpinner(String msg) {
        View inflateLayout = switcher.inflateLayout(R.layout.load_ing);
        TextView textView = inflateLayout.findViewById(R.id.textView1);
        if (msg != null && !"".equals(msg)) {
            textView.setText(msg);
        } else {
            textView.setVisibility(View.GONE);
        }
        ImageView progressBar = inflateLayout.findViewById(R.id.progressBar1);
        Animation loadAnimation = AnimationUtils.loadAnimation(progressBar.getContext(), R.anim.period_rotating);
        progressBar.startAnimation(loadAnimation);
        switcher.setCurrentView(inflateLayout);
    }

    public void restoreContent() {
        switcher.restore();
    }
}
