/*
 * Receive-parser stages: marker, 12-byte header, body, XOR check byte, complete frame.
 */
package axis.session.socket;

enum FrameState {
	_frameF,
	_frameH_,
	_frameD_,
	_frameBCC_,
	_frameE_,
}
