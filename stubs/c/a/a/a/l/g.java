// Stand-in for the Play services task listener OnSuccessListener, under the obfuscated name
// c.a.a.a.l.g the app uses.
package c.a.a.a.l;

public interface g<T> {
    void onSuccess(T result);
}
