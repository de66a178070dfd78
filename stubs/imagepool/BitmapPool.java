// Stand-in for the image library's bitmap pool: get(size) reuses a free bitmap whose allocation
// holds size bytes, else allocates one; release takes a bitmap back.
package imagepool;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class BitmapPool {
    private final ArrayList<Bitmap> free = new ArrayList<>();

    public synchronized Object get(int size) {
        for (int i = 0; i < free.size(); i++) {
            if (free.get(i).getAllocationByteCount() >= size) {
                return free.remove(i);
            }
        }
        return Bitmap.createBitmap(1, (size + 3) / 4, Bitmap.Config.ARGB_8888);
    }

    public synchronized void release(Object bitmap) {
        free.add((Bitmap) bitmap);
    }
}
