/*
 * Shows a guide screen with a header and two guide images, and lets the user close it or go to the
 * system text-to-speech settings. onCreate inflates the binding, stretches its header to the
 * screen width, loads the images with Glide and wires two click handlers. Each handler acts only
 * when WeatherUtils.isClickAllowed() agrees. The settings handler finishes the screen first and
 * opens the settings 200 ms later through the main-thread handler, which then clears its own
 * queue.
 */
package ir.zenvedor.havashenasi.ui.text_to_speech;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;

import app.core.DrawableIds;

import app.notifications.WeatherUtils;

import app.ui.binding.IconTextBinding;

import kotlin.jvm.internal.Intrinsics;

import base.HostActivity;

public final class TextToSpeechGuideActivity extends HostActivity {
    private IconTextBinding binding;
    /**
     * Bound to the main looper, so the delayed settings launch runs on the UI thread even after
     * finish() has been called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns null, so this screen gives HostActivity no container.
     */
    @Override
    public ViewGroup getRootContainer() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IconTextBinding inflate = IconTextBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;

        if(inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            inflate = null;
        }

        this.setContentView(inflate.headerLayout);
        IconTextBinding current = this.binding;
        if(current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            current = null;
        }

        // The width is forced to the full screen width in pixels. When the header has no layout
        // params yet, this step is skipped and the layout's own width stays.
        ViewGroup.LayoutParams layoutParams = current.headerLayout.getLayoutParams();
        if(layoutParams != null) {
            ViewGroup.LayoutParams params = layoutParams;
            params.width = ScreenUtils.getScreenWidth();

            IconTextBinding it = this.binding;
            if(it == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                it = null;
            }

            it.headerLayout.setLayoutParams(layoutParams);
        }

        // Both images use the same fixed Glide signature, so their cached copies are reused for as
        // long as that key is unchanged.
        IconTextBinding it = this.binding;
        if(it == null)
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");

        ((RequestBuilder)Glide.with((FragmentActivity)this).load(DrawableIds.guideImageFirst).signature(new ObjectKey("1000009"))).into(it.firstImage);
        ((RequestBuilder)Glide.with((FragmentActivity)this).load(DrawableIds.guideImageSecond).signature(new ObjectKey("1000009"))).into(it.secondImage);

        // badgeIcon closes the guide and captionText leads to the settings.
        it.badgeIcon.setOnClickListener((view) -> {
            onBackClick(this, view);
        });

        it.captionText.setOnClickListener((view) -> {
            onSettingsClick(this, view);
        });
    }

    /**
     * Closes the guide. A tap that isClickAllowed rejects does nothing.
     */
    private static final void onBackClick(TextToSpeechGuideActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if(WeatherUtils.INSTANCE.isClickAllowed()) {
            activity.finish();
        }
    }

    /**
     * finish() runs first and the settings launch is queued for 200 ms later on the main handler,
     * so the guide does not stay underneath the settings screen.
     */
    private static final void onSettingsClick(TextToSpeechGuideActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if(!WeatherUtils.INSTANCE.isClickAllowed()) {
            return;
        }

        activity.finish();
        activity.handler.postDelayed(() -> {
            openTtsSettings(activity);
        }, 200);
    }

    /**
     * Uses the platform TTS settings action, and FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     * Clearing the handler afterwards drops any other pending post, such as a second delayed
     * launch queued by a repeated tap.
     */
    private static final void openTtsSettings(TextToSpeechGuideActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        android.content.Intent intent = new android.content.Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.handler.removeCallbacksAndMessages(null);
    }
}
