/*
 * Enumerates three image kinds: DEFAULT, HIGHT and DISABLE.
 */
package axis.form.objects.grid;

enum ImageType {
    DEFAULT, HIGHT, DISABLE
}
