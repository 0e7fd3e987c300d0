/*
 * States of a sync run: handlePacket ignores packets in stERR, and requestNext and checkCompletion
 * stop in stDONE.
 */
package axis.session.socket;

enum SyncState {
	stNONE,
	stRSC,
	stDONE,
	stERR
}
