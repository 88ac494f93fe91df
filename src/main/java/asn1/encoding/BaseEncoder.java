/*
 * Abstract base that carries several unrelated behaviours in one class, chosen by kind and backed
 * by the single untyped state field. These are an analytics host whose getters read an
 * AnalyticsRuntime, a loader factory, a hex-dump writer printing through a PrintStream, a
 * tagged-object reader that checks results against a Class, and a bounded endpoint queue. Each
 * method casts state to the type it needs, so it works only on instances built with that kind of
 * state. Subclasses supply writeChunk and may override the implicit-decoding hooks.
 */
package asn1.encoding;

import app.analytics.AnalyticsBus;
import app.analytics.AnalyticsHandler;
import app.analytics.AnalyticsHost;
import app.analytics.AnalyticsPreferences;
import app.analytics.AnalyticsRuntime;
import app.analytics.AnalyticsTimer;
import app.analytics.SignedInCheck;
import app.loader.DelegatingLoader;
import app.loader.Loader;
import app.loader.LoaderFactory;
import app.loader.LoaderSource;
import app.loader.ModelLoaderRegistry;

import android.content.Context;

import checks.Guards;
import config.AppSettings;
import hex.HexChars;
import hexdump.HexDumpEncoder;
import app.executors.NotificationHelper;
import session.SessionStore;
import transport.Endpoint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;

public abstract class BaseEncoder implements AnalyticsHost, LoaderFactory {
    // selects which merged behaviour the instance has
    public final int kind;
    /**
     * Holds the runtime, loader source, Class, PrintStream, map or deque, depending on how the
     * instance was built. setOutput replaces it, so later calls that expect another type fail
     * their cast.
     */
    public Object state;

    /**
     * Requires state to be a Class. Throws with the offending object's class name when the decoded
     * object is not an instance of it.
     */
    public void checkType(Asn1Primitive asn1Primitive) {
        if (((Class) this.state).isInstance(asn1Primitive)) {
            return;
        }
        throw new IllegalStateException("unexpected object: " + asn1Primitive.getClass().getName());
    }

    /**
     * Default hooks for implicitly tagged content. A subclass that accepts implicit tagging must
     * override them, otherwise readTagged throws for explicitness 3 and 4.
     */
    public Asn1Primitive decodeImplicitConstructed(PreflightStatus preflightStatus) {
        throw new IllegalStateException("unexpected implicit constructed encoding");
    }

    public Asn1Primitive decodeImplicitPrimitive(PrimitiveValue primitiveValue) {
        throw new IllegalStateException("unexpected implicit primitive encoding");
    }

    /**
     * Called by encodeToString for each byte of a line, with the line buffer, the start index and
     * the count.
     */
    public abstract void writeChunk(OutputStream outputStream, byte[] bArr, int i, int i2) throws IOException;

    public BaseEncoder(AnalyticsRuntime analyticsRuntime) {
        this.kind = 1;
        Guards.requireNonNull(analyticsRuntime);
        this.state = analyticsRuntime;
    }

    public BaseEncoder(Object obj, int i) {
        this.kind = i;
        this.state = obj;
    }

    /**
     * Kind 3 leaves state null and kind 6 starts an empty LinkedHashMap. Any other kind starts a
     * deque sized for the 20-entry cap that enqueueBounded keeps.
     */
    public BaseEncoder(int i) {
        this.kind = i;
        switch (i) {
            case 3:
                return;
            case 6:
                this.state = new LinkedHashMap();
                return;
            default:
                char[] cArr = HexChars.DIGITS;
                this.state = new ArrayDeque(20);
                return;
        }
    }

    @Override
    public boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                return this == obj;
            default:
                return super.equals(obj);
        }
    }

    /**
     * The analytics accessors assume state is an AnalyticsRuntime, as the first constructor sets
     * it.
     */
    @Override
    public Context getAppContext() {
        return ((AnalyticsRuntime) this.state).context;
    }

    @Override
    public AppSettings getSettings() {
        return ((AnalyticsRuntime) this.state).settings;
    }

    @Override
    public Loader createWriter(ModelLoaderRegistry modelLoaderRegistry) {
        return new DelegatingLoader((LoaderSource) this.state, 2);
    }

    /**
     * The handler and timer getters, and flush, pass the value through checkActive before using
     * it; preferences and storage go through checkInitialized instead.
     */
    @Override
    public AnalyticsHandler getHandler() {
        AnalyticsHandler handler = ((AnalyticsRuntime) this.state).handler;
        AnalyticsRuntime.checkActive(handler);
        return handler;
    }

    @Override
    public AnalyticsTimer getTimer() {
        AnalyticsTimer timer = ((AnalyticsRuntime) this.state).timer;
        AnalyticsRuntime.checkActive(timer);
        return timer;
    }

    public AnalyticsPreferences getPreferences() {
        AnalyticsPreferences preferences = ((AnalyticsRuntime) this.state).preferences;
        AnalyticsRuntime.checkInitialized(preferences);
        return preferences;
    }

    public void flush() {
        AnalyticsHandler handler = ((AnalyticsRuntime) this.state).handler;
        AnalyticsRuntime.checkActive(handler);
        handler.runPending();
    }

    public AnalyticsBus getBus() {
        return ((AnalyticsRuntime) this.state).bus;
    }

    public SignedInCheck getStorage() {
        SignedInCheck signedInCheck = ((AnalyticsRuntime) this.state).storage;
        AnalyticsRuntime.checkInitialized(signedInCheck);
        return signedInCheck;
    }

    @Override
    public SessionStore getSessionStore() {
        return ((AnalyticsRuntime) this.state).sessionStore;
    }

    /**
     * Discards the previous state, so after this call the instance serves only the
     * PrintStream-based methods.
     */
    public void setOutput(OutputStream outStream) {
        this.state = new PrintStream(outStream);
    }

    public void newLine() {
        ((PrintStream) this.state).println();
    }

    /**
     * Dumps buf as lines of up to 16 bytes. Each line starts with the two offset bytes in hex and
     * ": ", then each byte goes through writeChunk, then a newline. Looping stops after a short
     * line or when a new read finds nothing, so 32 bytes give two lines and an empty array gives
     * "". Requires this to be a HexDumpEncoder, and any exception is rethrown as an Error.
     */
    public String encodeToString(byte[] buf) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InputStream byteArrayInputStream = new ByteArrayInputStream(buf);
        try {
            byte[] bArr = new byte[16];
            setOutput(byteArrayOutputStream);
            int read;
            do {
                int i = 0;
                read = 0;
                while (true) {
                    // Fills bArr with up to 16 bytes; read ends as the number actually filled.
                    if (read >= 16) {
                        read = 16;
                        break;
                    }
                    int read2 = byteArrayInputStream.read();
                    if (read2 == -1) {
                        break;
                    }
                    bArr[read] = (byte) read2;
                    read++;
                }
                // Stops before printing a header when the input ended exactly on a 16-byte
                // boundary.
                if (read == 0) {
                    break;
                }
                // line header: the two offset bytes followed by ": "
                HexDumpEncoder encoder = (HexDumpEncoder) this;
                HexDumpEncoder.printHexByte((PrintStream) encoder.state, (byte) (encoder.offset >>> 8 & 0xff));
                HexDumpEncoder.printHexByte((PrintStream) encoder.state, (byte) (encoder.offset & 0xff));
                ((PrintStream) encoder.state).print(": ");
                // Resets the per-line position and records this line's length before its bytes are
                // written.
                encoder.byteIndex = 0;
                encoder.lineLength = read;
                int i2;
                for (; i < read; i = i2) {
                    i2 = i + 1;
                    if (i2 <= read) {
                        writeChunk(byteArrayOutputStream, bArr, i, 1);
                    } else {
                        writeChunk(byteArrayOutputStream, bArr, i, read - i);
                    }
                }
                newLine();
            } while (read >= 16);
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encodeBuffer internal error");
        }
        return byteArrayOutputStream.toString();
    }

    /**
     * With z true the tag must be explicit, and the inner object is read and type-checked.
     * Otherwise explicitness 1 is rejected. Explicitness 3 wraps the inner object in the sequence
     * type chosen by sequenceKind before calling the constructed hook. Explicitness 4 routes to
     * the constructed or primitive hook by the object's type. Any other value is type-checked
     * directly. The final result is always checked against state once more.
     */
    public Asn1Primitive readTagged(TaggedObject taggedObject, boolean z) {
        Asn1Primitive d;
        NotificationHelper.requireValue(taggedObject);
        Chain chain = taggedObject.content;
        if (z) {
            if (taggedObject.isExplicit()) {
                d = chain.readObject();
                checkType(d);
            } else {
                throw new IllegalStateException("object implicit - explicit expected.");
            }
        } else if (1 != taggedObject.explicitness) {
            int i = taggedObject.explicitness;
            d = chain.readObject();
            if (i != 3) {
                if (i != 4) {
                    checkType(d);
                } else if (d instanceof PreflightStatus) {
                    d = decodeImplicitConstructed((PreflightStatus) d);
                } else {
                    d = decodeImplicitPrimitive((PrimitiveValue) d);
                }
            } else {
                PreflightStatus preflightStatus;
                switch (taggedObject.sequenceKind) {
                    case 0:
                        preflightStatus = new ResourceCompat(d);
                        break;
                    case 1:
                        DefiniteSequence definiteSequence = new DefiniteSequence(d);
                        preflightStatus = definiteSequence;
                        definiteSequence.cachedLength = -1;
                        break;
                    default:
                        AuthRepository authRepository = new AuthRepository(d);
                        preflightStatus = authRepository;
                        authRepository.cachedLength = -1;
                        break;
                }
                d = decodeImplicitConstructed(preflightStatus);
            }
        } else {
            throw new IllegalStateException("object explicit - implicit expected.");
        }
        checkType(d);
        return d;
    }

    /**
     * Keeps at most 20 endpoints. Once 20 are queued, further endpoints are dropped without notice
     * until some are removed.
     */
    public void enqueueBounded(Endpoint endpoint) {
        ArrayDeque arrayDeque = (ArrayDeque) this.state;
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(endpoint);
        }
    }
}
