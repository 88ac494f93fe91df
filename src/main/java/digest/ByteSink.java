/* Takes bytes one at a time (a digest's update), as LiveStreamController.writeInt feeds them. */
package digest;

public interface ByteSink {
    void update(byte b);
}
