/*
 * Package-private interface with no members, so implementing it requires nothing.
 */
package androidx.work.impl.utils.b;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface d {

}
