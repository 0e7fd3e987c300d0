/*
 * Five parser states, declared in this order, so their ordinals run 0 to 4.
 */
package axis.core.view;

enum ParserState {
	apEnd,
	apDumy,
	apName,
	apType,
	apRect,
}
