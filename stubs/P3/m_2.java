// Stand-in for React Native's PermissionListener: true when it is done and may be dropped.
package P3;

public interface m_2 {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
