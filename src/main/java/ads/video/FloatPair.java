/*
 * Immutable holder for two float values that are set once in the constructor.
 */
package ads.video;

public final class FloatPair {
    public final float first;

    public final float second;

    public FloatPair(float f, float f2) {
    this.first = f;
    this.second = f2;
    
  }
}
