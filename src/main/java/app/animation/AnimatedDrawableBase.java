/*
 * Abstract subclass of AnimatedDrawable that adds no members.
 */
package app.animation;

public abstract class AnimatedDrawableBase extends AnimatedDrawable {
}
