/*
 * Callback interface taking three-axis acceleration values and a shake force.
 */
package com.quadarex;

public interface AccelerometerListener {

	public void onAccelerationChanged(float x, float y, float z);

	public void onShake(float force);

}
