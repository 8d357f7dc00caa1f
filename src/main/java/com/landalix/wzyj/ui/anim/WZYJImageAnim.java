/*
 * A RelativeLayout that inflates one ImageView and pulses its alpha forever between 0.4 and 1. The
 * image comes from index 0 of the wzyj_ImageAnimView styleable in XML, or from setImageSrc. The
 * animator is built and started during construction, cancelled on detach or when the view becomes
 * GONE, and restarted only when setVisibility(VISIBLE) is called. Reattaching the view alone does
 * not restart it.
 */
package com.landalix.wzyj.ui.anim;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landalix.wzyj.R;

public class WZYJImageAnim extends RelativeLayout {
    public ImageView imageView;
    public ObjectAnimator mAnimator;

    public WZYJImageAnim(Context context) {
        this(context, null);
    }

    public WZYJImageAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WZYJImageAnim(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.wzyj_view_image, this);
        imageView = root.findViewById(R.id.imageViewAnim);
        // Attributes exist only when the view is inflated from XML. A missing or zero resource id
        // skips setImageSrc, and the TypedArray is recycled in every case.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.wzyj_ImageAnimView);
            if (typedArray.hasValue(R.styleable.wzyj_ImageAnimView_wzyj_image_src)) {
                int resId = typedArray.getResourceId(R.styleable.wzyj_ImageAnimView_wzyj_image_src, 0);
                if (resId != 0) {
                    setImageSrc(resId);
                }
            }
            typedArray.recycle();
        }
        startAlphaAnimation(imageView);
    }

    /**
     * 从窗口分离时取消mAnimator
     */
    @Override
    public void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }


    /**
     * set image src
     *
     * @param id res id
     */
    public void setImageSrc(int id) {
        imageView.setImageResource(id);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE leaves the pulse running. The null checks cover any call made before initView
        // has created the animator.
        if (visibility == View.VISIBLE) {
            if (mAnimator != null) {
                mAnimator.start();
            }
        } else if (visibility == View.GONE) {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
    }

    private void startAlphaAnimation(View view) {
        // One cycle goes from 0.4 to 1 and back over 3000 ms; a repeat count of -1 (INFINITE) with
        // RESTART replays it without end.
        mAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.4f, 1f, 0.4f);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mAnimator.start();
    }
}
