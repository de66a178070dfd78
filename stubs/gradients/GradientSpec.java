// Stand-in for React Native's gradient interface: the shader for a box.
package gradients;

import android.graphics.Shader;

public interface GradientSpec {
    Shader createGradient(float width, float height);
}
