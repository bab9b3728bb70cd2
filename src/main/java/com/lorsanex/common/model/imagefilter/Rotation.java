/*
 * Names four orientations in quarter-turn steps, from none to 270 degrees.
 */
package com.lorsanex.common.model.imagefilter;

public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270;
}
