package axis.common;

/**
 * ordinal() follows declaration order, axForm 0 to LAYOUT 3. Reordering changes it.
 */
public enum fmProperties$formReserv{ axForm, TRINFO, RTSINFO, LAYOUT }
