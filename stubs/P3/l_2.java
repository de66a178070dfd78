// Stand-in for React Native's PermissionAwareActivity.
package P3;

public interface l_2 {
    void M(String[] permissions, int requestCode, m_2 listener);
}
