/*
 * Three service-mode constants; their declaration order fixes their ordinal values.
 */
package axis.core.wizard;

public enum ServiceMode {
    emWS,
    emRM,
    emXEC
}
