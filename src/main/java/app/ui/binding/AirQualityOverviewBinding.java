/*
 * Binds the air-quality summary card (layout_air_quality_overview): index value, status, pollutant
 * chips, the more button and the error panel with its retry button.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;
import ir.zenvedor.havashenasi.ui.view.CommonMoreButtonView;

/**
 * Binds the sixteen required children of the air-quality summary card, whose top element is a
 * FrameLayout, so card code reaches the title, index value and status views, the pollutant detail
 * area, the more button and the error panel with its retry button as fields. Instances come only
 * from bind, directly or after an inflate method builds layout_air_quality_overview, and bind
 * throws a NullPointerException naming the first child it cannot find. getRoot returns the root
 * field, while the public rootView field is a LinearLayout child found by the id rootView, so the
 * two are different views.
 */
public final class AirQualityOverviewBinding implements ViewBinding {

    /**
     * The card's FrameLayout returned by getRoot; bind casts the view it is given to this type, so
     * the layout must start with one.
     */
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout layoutContainer;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final TextView tvAqiValue;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final ImageView ivStatus;

    /**
     * Declared as a plain View, so any view class at R.id.viewStatusColor passes the lookup.
     */
    @NonNull
    public final View viewStatusColor;

    @NonNull
    public final ImageView btShowAqiInfo;

    @NonNull
    public final LinearLayout layoutPollutantDetail;

    @NonNull
    public final TextView tvAqiType;

    @NonNull
    public final LinearLayout layoutPollutants;

    /**
     * Typed as the app's more-button view; the layout entry at btnMore must be that class or a
     * subclass, or the cast in bind fails.
     */
    @NonNull
    public final CommonMoreButtonView btnMore;

    /**
     * The error panel and the content panel are both bound every time; the binding sets no
     * visibility, so which one shows is up to the card code.
     */
    @NonNull
    public final LinearLayout layoutError;

    @NonNull
    public final TextView tvErrorMessage;

    @NonNull
    public final Button btnRetry;

    /**
     * A LinearLayout child found by id, not the card root; use getRoot for the FrameLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Private, so the only way in is bind after all sixteen lookups succeed; arguments arrive in
     * field order.
     */
    private AirQualityOverviewBinding(@NonNull FrameLayout root,
            @NonNull TextView tvTitle,
            @NonNull LinearLayout layoutContainer,
            @NonNull LinearLayout layoutContent,
            @NonNull TextView tvAqiValue,
            @NonNull TextView tvStatus,
            @NonNull ImageView ivStatus,
            @NonNull View viewStatusColor,
            @NonNull ImageView btShowAqiInfo,
            @NonNull LinearLayout layoutPollutantDetail,
            @NonNull TextView tvAqiType,
            @NonNull LinearLayout layoutPollutants,
            @NonNull CommonMoreButtonView btnMore,
            @NonNull LinearLayout layoutError,
            @NonNull TextView tvErrorMessage,
            @NonNull Button btnRetry,
            @NonNull LinearLayout rootView) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.layoutContainer = layoutContainer;
        this.layoutContent = layoutContent;
        this.tvAqiValue = tvAqiValue;
        this.tvStatus = tvStatus;
        this.ivStatus = ivStatus;
        this.viewStatusColor = viewStatusColor;
        this.btShowAqiInfo = btShowAqiInfo;
        this.layoutPollutantDetail = layoutPollutantDetail;
        this.tvAqiType = tvAqiType;
        this.layoutPollutants = layoutPollutants;
        this.btnMore = btnMore;
        this.layoutError = layoutError;
        this.tvErrorMessage = tvErrorMessage;
        this.btnRetry = btnRetry;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static AirQualityOverviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attach, so the card has no container layout
        // params until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AirQualityOverviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only for layout params; attach stays false so the inflater returns the
        // card's own FrameLayout for bind to cast.
        View root = inflater.inflate(R.layout.layout_air_quality_overview, parent, false);
        if (attachToParent) {
            // Reached only with attachToParent true, which needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AirQualityOverviewBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Checks run in field order and stop at the first absent child: with both btnRetry and the
        // rootView child missing, the message names only btnRetry.
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.layoutContainer;
            LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }

            id = R.id.layoutContent;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }

            id = R.id.tvAqiValue;
            TextView tvAqiValue = ViewBindings.findChildViewById(rootView, id);
            if (tvAqiValue == null) {
                break missingId;
            }

            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.ivStatus;
            ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivStatus == null) {
                break missingId;
            }

            id = R.id.viewStatusColor;
            View viewStatusColor = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusColor == null) {
                break missingId;
            }

            id = R.id.btShowAqiInfo;
            ImageView btShowAqiInfo = ViewBindings.findChildViewById(rootView, id);
            if (btShowAqiInfo == null) {
                break missingId;
            }

            id = R.id.layoutPollutantDetail;
            LinearLayout layoutPollutantDetail = ViewBindings.findChildViewById(rootView, id);
            if (layoutPollutantDetail == null) {
                break missingId;
            }

            id = R.id.tvAqiType;
            TextView tvAqiType = ViewBindings.findChildViewById(rootView, id);
            if (tvAqiType == null) {
                break missingId;
            }

            id = R.id.layoutPollutants;
            LinearLayout layoutPollutants = ViewBindings.findChildViewById(rootView, id);
            if (layoutPollutants == null) {
                break missingId;
            }

            id = R.id.btnMore;
            CommonMoreButtonView btnMore = ViewBindings.findChildViewById(rootView, id);
            if (btnMore == null) {
                break missingId;
            }

            id = R.id.layoutError;
            LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
            if (layoutError == null) {
                break missingId;
            }

            id = R.id.tvErrorMessage;
            TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorMessage == null) {
                break missingId;
            }

            id = R.id.btnRetry;
            Button btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.rootView;
            // Named rootViewChild because the parameter rootView is the card itself;
            // findChildViewById looks only below that view, so the card root cannot answer this
            // id.
            LinearLayout rootViewChild = ViewBindings.findChildViewById(rootView, id);
            if (rootViewChild == null) {
                break missingId;
            }

            // The cast needs the card's top element to be a FrameLayout; any other type throws
            // ClassCastException here.
            return new AirQualityOverviewBinding((FrameLayout) rootView,
                    tvTitle,
                    layoutContainer,
                    layoutContent,
                    tvAqiValue,
                    tvStatus,
                    ivStatus,
                    viewStatusColor,
                    btShowAqiInfo,
                    layoutPollutantDetail,
                    tvAqiType,
                    layoutPollutants,
                    btnMore,
                    layoutError,
                    tvErrorMessage,
                    btnRetry,
                    rootViewChild);
        }
        // The qualified name ends in id/ and the entry, for example id/btnRetry when only the
        // retry button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
