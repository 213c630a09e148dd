package ch.quaberen.mobile.android.sdk.checkoutreminder.reminders.motion;

/**
 * Called once per detected step. MotionService forwards the timestamp unchanged.
 */
public interface StepListener {

	/**
	 * interface for simple communication concept
	 * @param timeNanos time at which event was detected
	 */
	void onStep(long timeNanos);
}
