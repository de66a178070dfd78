// Stand-in for React Native's DefaultHardwareBackBtnHandler.
package P3;

public interface a_2 {
    void a();
}
