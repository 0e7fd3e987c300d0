/*
 * Kinds of market; HogaView treats OPTION specially for widths, rates and side text.
 */
package axis.form.customs;

enum MarketType {

    STOCK,
    ELW,
    OTIME,
    OPTION
}
