// Stand-in for the runtime's AnimationWrapper: a translate animation. Like a view animation, it
// leaves the view where it was, and at its end it raises <event>_animationend (if an event is named).
package anywheresoftware.b4a.objects;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import anywheresoftware.b4a.BA;

public class AnimationWrapper {
	private BA ba;
	private String event;
	private float fromX, fromY, toX, toY;
	private long duration = 400;

	public void InitializeTranslate(BA ba, String eventName, float fromDX, float fromDY, float toDX, float toDY) {
		this.ba = ba;
		event = eventName.toLowerCase(BA.cul);
		fromX = fromDX;
		fromY = fromDY;
		toX = toDX;
		toY = toDY;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void Start(final View view) {
		ValueAnimator a = ValueAnimator.ofFloat(0, 1).setDuration(duration);
		a.addUpdateListener(an -> {
			float f = (Float) an.getAnimatedValue();
			view.setTranslationX(fromX + (toX - fromX) * f);
			view.setTranslationY(fromY + (toY - fromY) * f);
		});
		a.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				view.setTranslationX(0);
				view.setTranslationY(0);
				if (event.length() > 0)
					ba.raiseEvent(AnimationWrapper.this, event + "_animationend");
			}
		});
		a.start();
	}
}
