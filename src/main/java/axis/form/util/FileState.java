/*
 * Three-state marker that ObjectUtils keeps for each arrow image, recording whether the image file
 * lookup has been done and what it found.
 */
package axis.form.util;

enum FileState {
    /**
     * NONE is the starting value before any check; EXIST and NOEXIST record the lookup result.
     */
    NONE, EXIST, NOEXIST
}
