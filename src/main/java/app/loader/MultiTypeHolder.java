/*
 * One class implements many unrelated callback and helper interfaces; the int kind fixed at
 * construction and the untyped target decide which of them is meaningful. Each method casts target
 * to the type it needs, so calling one that does not match the holder's target throws
 * ClassCastException. Constructors fill target by kind (executor, ordered set, byte stream), with
 * arrays of polynomials or StatsRecord rows sized from SchemeParams, with a caller-supplied
 * object, or with a read-only copy of an activity's values. The groups cover stream reading and
 * writing, image-loader and JSON instance factories, menu, popup, billing, ad and permission
 * callbacks, and arithmetic on arrays of 256-coefficient polynomials.
 */
package app.loader;

import access.MemberAccessor;
import ads.SplashAdListener;
import arith.Montgomery;
import auth.AuthCallback;
import billing.BillingConnection;
import billing.BillingResponse;
import billing.BillingStateListener;
import billing.ProductEntry;
import billing.PurchasesListener;
import bitmap.ByteReader;
import bitmap.EndOfStreamException;
import buffers.BufferPool;
import builders.QueryParamsBuilder;
import checks.NullChecks;
import checks.StringConcat;
import collections.ListHelper;
import crypto.SchemeParams;
import digests.ShakeDigest;
import encoding.ArrayHelper;
import encoding.Encodable;
import fragments.FragmentCallback;
import fragments.PrepareResult;
import json.DeserializationContext;
import json.JsonIoError;
import json.JsonMapper;
import json.JsonNode;
import json.SerializationContext;
import jsoninternal.Allocator;
import jsoninternal.InstanceFactory;
import lattice.Polynomial;
import loading.DataEncoder;
import loading.LoadOptions;
import logging.Logger;
import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.PanelEvent;
import menu.PopupInfo;
import menuhost.ProviderEntry;
import products.ProductBuilder;
import queries.QueryParams;
import reflect.ReflectionSupport;
import sampling.Sampler;
import tasks.ConfirmShowCallback;
import tasks.PurchasesQueryTask;
import text.StringJoin;
import threads.NamedThreadFactory;
import v4.InsetPaddingHelper;
import viewcompat.InsetsListener;
import viewcompat.WindowInsetsWrapper;
import widgets.MenuHoverListener;
import widgets.MenuItemClickListener;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.alipay.sdk.app.AuthTask;
import com.google.android.gms.internal.play_billing.V_2;
import com.google.gson.reflect.TypeToken;
import com.daldevan.master.ConnectionActivity;
import com.daldevan.master.ConnectionClickListener;
import com.daldevan.master.VipActivity;
import com.daldevan.master.StatsRecord;
import com.daldevan.master.VipBillingListener;
import com.lzf.easyfloat.interfaces.OnPermissionResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class MultiTypeHolder implements DataEncoder, LogRedactor, UriFetcherFactory, AuthCallback, SerializationContext, DeserializationContext, OnPermissionResult, SplashAdListener, BillingStateListener, ByteReader, InstanceFactory, FragmentCallback, MenuHoverListener, MenuCallback, MenuItemClickListener, InsetsListener {
    /**
     * Read only by the constructors, createInstance and toString; every other method relies only
     * on what target holds.
     */
    public final int kind;
    /**
     * Each method casts this to its own expected type; the int constructor leaves it null for kind
     * 23.
     */
    public Object target;

    /**
     * Kind 20 gets a single-thread executor built with a NamedThreadFactory and a fixed name, 22
     * an insertion-ordered set, and 23 nothing. Every other kind gets a new ByteArrayOutputStream,
     * which writeBytes, writeEncoded and writeInt append to.
     */
    public MultiTypeHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 20:
                this.target = Executors.newSingleThreadExecutor(new NamedThreadFactory("k2-activation-op", 1));
                return;
            case 22:
                this.target = new LinkedHashSet();
                return;
            case 23:
                return;
            default:
                this.target = new ByteArrayOutputStream();
                return;
        }
    }

    @Override
    public final void cancel() {
        AuthTask.a((AuthTask) this.target);
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        // Big-endian: Java evaluates the left operand first, so the first byte read becomes the
        // high byte. Example: bytes 0x12 then 0x34 give 0x1234 = 4660. An end of stream on either
        // read throws EndOfStreamException.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    @Override
    public final com.bumptech.glide.load.data.e_2 buildFetcher(Uri uri) {
        // Requires target to be a ContentResolver.
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.target, uri, 1);
    }

    /**
     * Removes every pending handler callback and message whose token is this event, such as the
     * delayed callback posted by scheduleDismissal; the menu entry is ignored.
     */
    @Override
    public final void removeCallbacks(PanelEvent event, MenuEntry menuEntry) {
        ((CascadingPopup) this.target).handler.removeCallbacksAndMessages(event);
    }

    /**
     * onAdClosed and onAdFailedToShow both log and then run the same target action, so the flow
     * continues the same way whether the ad closed or never showed; onAdShowed does nothing.
     */
    @Override
    public final void onAdClosed() {
        Logger.log("AdManager SplashAd onClosed");
        ((com.daldevan.master.ActionLambda) this.target).invoke();
    }

    @Override
    public final void onAdShowed() {
    }

    /**
     * Copies the whole input stream into file through a 64 KiB buffer borrowed from the target
     * BufferPool. Returns true only when every read and write and the first close succeed. An
     * IOException yields false and is logged at debug level only when that tag is loggable. The
     * buffer is always returned to the pool in finally, and the input stream is not closed here.
     */
    @Override
    public final boolean writeStreamToFile(Object data, File file, LoadOptions options) {
        InputStream input = (InputStream) data;
        BufferPool bufferPool = (BufferPool) this.target;
        byte[] buffer = (byte[]) bufferPool.acquire(65536, byte[].class);
        boolean success = false;
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            // Runs on every path, so a stream opened before an exception still gets closed; errors
            // from this close are swallowed and do not change the result.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            bufferPool.release(buffer);
        }
        return success;
    }

    @Override
    public final void collapseMenu(PanelEvent event) {
        // Forwards the event to onMenuModeChange of the StatsRecord held in the view's field u,
        // and does nothing when that field is null.
        StatsRecord record = ((ActionMenuView) this.target).u;
        if (record != null) {
            record.onMenuModeChange(event);
        }
    }

    /**
     * Acts only when setup succeeded (code 0); any other code is just logged. It then queries
     * product details for the activity's lifetime, day and month product IDs, all of in-app type,
     * and starts an asynchronous in-app purchases query with a 30000 ms timeout. Both answers go
     * to new VipBillingListener instances for the activity.
     */
    @Override
    public final void onBillingSetupFinished(BillingResponse billingResult) {
        NullChecks.checkParameter(billingResult, "billingResult");
        int flags = VipActivity.NO_FLAGS;
        VipActivity vipActivity = (VipActivity) this.target;
        VipActivity.logBillingResult("onBillingSetupFinished", billingResult);
        if (billingResult.code == 0) {
            ProductEntry[] products = new ProductEntry[3];
            ProductBuilder lifetimeBuilder = new ProductBuilder();
            lifetimeBuilder.productId = vipActivity.lifetimeProductId;
            lifetimeBuilder.productType = "inapp";
            products[0] = lifetimeBuilder.build();
            ProductBuilder dayBuilder = new ProductBuilder();
            dayBuilder.productId = vipActivity.dayProductId;
            dayBuilder.productType = "inapp";
            products[1] = dayBuilder.build();
            ProductBuilder monthBuilder = new ProductBuilder();
            monthBuilder.productId = vipActivity.monthProductId;
            monthBuilder.productType = "inapp";
            products[2] = monthBuilder.build();
            List productList = ListHelper.listOf(products);
            QueryParamsBuilder paramsBuilder = new QueryParamsBuilder(12, false);
            paramsBuilder.setProducts(productList);
            // A null product list aborts with IllegalArgumentException before any query is sent.
            if (((com.google.android.gms.internal.play_billing.s_2) paramsBuilder.products) == null) {
                throw new IllegalArgumentException("Product list must be set to a non empty list.");
            }
            QueryParams queryParams = new QueryParams(paramsBuilder);
            BillingConnection billingClient = vipActivity.billingClient;
            // billingClient must be initialized before this callback; otherwise
            // NullChecks.throwUninitialized fails before anything is queried.
            if (billingClient == null) {
                NullChecks.throwUninitialized("billingClient");
                throw null;
            }
            billingClient.queryProductDetails(queryParams, new VipBillingListener(vipActivity));
            Logger.log(VipActivity.class.getName().concat(".queryPurchases()"));
            BillingConnection purchasesClient = vipActivity.billingClient;
            if (purchasesClient == null) {
                NullChecks.throwUninitialized("billingClient");
                throw null;
            }
            PurchasesListener purchasesListener = new VipBillingListener(vipActivity);
            // When runAsync returns null, the response is logged and the listener is called right
            // away with the client's timeout result and a static list, so the listener still
            // receives a result.
            if (BillingConnection.runAsync(new PurchasesQueryTask(purchasesClient, purchasesListener, "inapp"), 30000L, new V_2(purchasesClient, 16, purchasesListener), purchasesClient.callbackHandler(), purchasesClient.workExecutor()) == null) {
                BillingResponse timeoutResult = purchasesClient.timeoutResult();
                purchasesClient.logResponse(25, 9, timeoutResult);
                com.google.android.gms.internal.play_billing.p emptyList = com.google.android.gms.internal.play_billing.s_2.b;
                purchasesListener.onPurchasesResult(timeoutResult, com.google.android.gms.internal.play_billing.w_2.e);
            }
        }
    }

    @Override
    public final short readUnsignedByte() throws IOException {
        // InputStream.read already yields 0..255; end of stream becomes EndOfStreamException
        // instead of -1, so callers such as readUnsignedShort never combine a -1 into a value.
        int read = ((InputStream) this.target).read();
        if (read != -1) {
            return (short) read;
        }
        throw new EndOfStreamException();
    }

    /**
     * Appends to the target byte stream; any failure, including one from getEncoded, is rethrown
     * as an unchecked RuntimeException that keeps the message.
     */
    public final void writeEncoded(Encodable encodable) {
        try {
            ((ByteArrayOutputStream) this.target).write(encodable.getEncoded());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public final WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper windowInsetsCompat) {
        // Copies the left, top and right insets into the target helper and reapplies its padding;
        // the bottom inset is not copied, and the insets are returned unchanged.
        int leftInset = windowInsetsCompat.leftInset();
        InsetPaddingHelper paddingHelper = (InsetPaddingHelper) this.target;
        paddingHelper.insetLeft = leftInset;
        paddingHelper.insetTop = windowInsetsCompat.topInset();
        paddingHelper.insetRight = windowInsetsCompat.rightInset();
        paddingHelper.apply();
        return windowInsetsCompat;
    }

    /**
     * Kind 11 creates an instance of the target class through Allocator.INSTANCE; kind 12 builds
     * an empty EnumMap for a parameterized target type; every other kind calls the target no-arg
     * Constructor. Each failure is rethrown with a message naming the type or constructor.
     */
    @Override
    public final Object createInstance() {
        switch (this.kind) {
            case 11:
                Class cls = (Class) this.target;
                try {
                    return Allocator.INSTANCE.newInstance(cls);
                } catch (Exception e) {
                    throw new RuntimeException(StringConcat.concat("Unable to create instance of ", cls, ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."), e);
                }
            case 12:
                Type type = (Type) this.target;
                // EnumMap needs its key class, so a raw type, or a first type argument that is not
                // a plain Class such as a wildcard or type variable, is rejected with JsonIoError.
                if (!(type instanceof ParameterizedType)) {
                    throw new JsonIoError("Invalid EnumMap type: " + type.toString());
                }
                Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (keyType instanceof Class) {
                    return new EnumMap((Class) keyType);
                }
                throw new JsonIoError("Invalid EnumMap type: " + type.toString());
            default:
                Constructor constructor = (Constructor) this.target;
                try {
                    return constructor.newInstance(new Object[0]);
                } catch (InstantiationException e2) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args", e2);
                } catch (InvocationTargetException e3) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args", e3.getCause());
                } catch (IllegalAccessException e4) {
                    MemberAccessor accessor = ReflectionSupport.accessor;
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e4);
                }
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        // Only logged; nothing here reconnects the billing client.
        Logger.log(VipActivity.class.getName().concat(".onBillingServiceDisconnected()"));
    }

    /**
     * First clears every pending handler entry (null token), then searches the shown popups for
     * the one whose menu is this event, compared by identity. If none matches, nothing is posted.
     * Otherwise a ConfirmShowCallback is posted 200 ms from now, tagged with the event as its
     * token so removeCallbacks can cancel it, and carrying the popup shown after the match, or
     * null when the match is the last one.
     */
    @Override
    public final void scheduleDismissal(PanelEvent event, MenuEntry menuEntry) {
        CascadingPopup popup = (CascadingPopup) this.target;
        popup.handler.removeCallbacksAndMessages(null);
        ArrayList shownMenus = popup.shownMenus;
        int size = shownMenus.size();
        int index = 0;
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (event == ((PopupInfo) shownMenus.get(index)).menu) {
                break;
            }
            index++;
        }
        if (index == -1) {
            return;
        }
        int nextIndex = index + 1;
        PopupInfo nextInfo = nextIndex < shownMenus.size() ? (PopupInfo) shownMenus.get(nextIndex) : null;
        popup.handler.postAtTime(new ConfirmShowCallback(this, nextInfo, menuEntry, event, 12), event, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public final ModelLoader build(ModelLoaderRegistry registry) {
        return new UriModelLoader(this);
    }

    /**
     * On grant, shows a long toast from one string resource and starts a connection to the
     * activity's current connection target; on denial, shows a long toast from another string
     * resource and does nothing else.
     */
    @Override
    public final void permissionResult(boolean granted) {
        ConnectionClickListener connectionClickListener = (ConnectionClickListener) this.target;
        if (granted) {
            Toast.makeText(connectionClickListener.activity, 2131886882, Toast.LENGTH_LONG).show();
            ConnectionActivity connectionActivity = connectionClickListener.activity;
            int flags = ConnectionActivity.NO_FLAGS;
            connectionActivity.startConnection(connectionActivity.getConnectionTarget());
            return;
        }
        Toast.makeText(connectionClickListener.activity, 2131886881, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onAdFailedToShow() {
        Logger.log("AdManager SplashAd onAdFailedToShow");
        ((com.daldevan.master.ActionLambda) this.target).invoke();
    }

    /**
     * Same failure handling as writeEncoded: any exception is rethrown unchecked with its message.
     */
    public final void writeBytes(byte[] bytes) {
        try {
            ((ByteArrayOutputStream) this.target).write(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * value >> 31 is -1 (all bits set) for a negative int and 0 otherwise, so the mask yields the
     * modulus or 0 with no branch. Example: -5 becomes 8380412, while 7 stays 7. This runs on
     * every polynomial in target, 256 coefficients each.
     */
    public final void normalizeCoefficients() {
        int index = 0;
        while (true) {
            Polynomial[] polys = (Polynomial[]) this.target;
            if (index >= polys.length) {
                return;
            }
            Polynomial poly = polys[index];
            for (int k = 0; k < 256; k++) {
                int[] coeffs = (int[]) poly.coeffs;
                int value = coeffs[k];
                // adds the modulus to negative coefficients
                coeffs[k] = value + ((value >> 31) & 8380417);
            }
            poly.getClass();
            index++;
        }
    }

    /**
     * A negative count skips nothing. InputStream.skip may return 0 before the end, so a zero
     * result falls back to reading one byte, and only a -1 read stops early. The result is the
     * number of bytes actually skipped; for example, count 10 with 4 bytes left returns 4.
     */
    @Override
    public final long skip(long count) throws IOException {
        if (count < 0) {
            return 0L;
        }
        long remaining = count;
        while (remaining > 0) {
            InputStream input = (InputStream) this.target;
            long skipped = input.skip(remaining);
            if (skipped > 0) {
                remaining -= skipped;
            } else {
                if (input.read() == -1) {
                    break;
                }
                remaining--;
            }
        }
        return count - remaining;
    }

    /**
     * Turns an in-memory JSON tree into a cls instance: a fresh tree reader gets 32-slot arrays
     * and jsonNode, then the mapper held in the target adapter's field c reads from it with a
     * TypeToken for cls.
     */
    public final Object readObject(JsonNode jsonNode, Class cls) {
        com.google.gson.internal.bind.q_2 adapter = (com.google.gson.internal.bind.q_2) this.target;
        JsonMapper mapper = adapter.c;
        mapper.getClass();
        TypeToken typeToken = TypeToken.get((Type) cls);
        com.google.gson.internal.bind.f_2 treeReader = new com.google.gson.internal.bind.f_2(com.google.gson.internal.bind.f_2.t);
        treeReader.p = new Object[32];
        treeReader.q = 0;
        treeReader.r = new String[32];
        treeReader.s = new int[32];
        treeReader.e0(jsonNode);
        return mapper.fromJson(treeReader, typeToken);
    }

    @Override
    public final boolean onMenuItemSelected(PanelEvent event, MenuItem menuItem) {
        MenuItemClickListener clickListener = ((ActionMenuView) this.target).z;
        if (clickListener != null) {
            for (ProviderEntry entry : (CopyOnWriteArrayList<ProviderEntry>) ((Toolbar) ((MultiTypeHolder) clickListener).target).G.c) {
                if (entry.provider.handleSelection()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Kind 15 appends the wrapped fragment result. Kind 16 lists each polynomial with its index,
     * with a comma and newline after all but the last, so two polynomials give "[0 p0,\n1 p1]".
     * Other kinds use Object's default form.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 15:
                return super.toString() + "{fragment=" + ((PrepareResult) this.target) + "}";
            case 16:
                String text = "[";
                int index = 0;
                while (true) {
                    Polynomial[] polys = (Polynomial[]) this.target;
                    if (index >= polys.length) {
                        return StringJoin.concat(text, "]");
                    }
                    String next = text + index + " " + polys[index].toString();
                    if (index != polys.length - 1) {
                        next = StringJoin.concat(next, ",\n");
                    }
                    text = next;
                    index++;
                }
            default:
                return super.toString();
        }
    }

    /**
     * Fills every polynomial of every row in target from seed alone: for row r and column c the
     * nonce is r*256 + c, fed after the seed as two low-byte-first bytes. Example: row 1, column 2
     * gives nonce 258, bytes {2, 1}. Each polynomial first samples from 840 squeezed bytes, and
     * more 168-byte blocks are squeezed while fewer than 256 coefficients were accepted.
     */
    public final void sampleMatrix(byte[] seed) {
        int row = 0;
        while (true) {
            StatsRecord[] records = (StatsRecord[]) this.target;
            if (row >= records.length) {
                return;
            }
            StatsRecord record = records[row];
            int rowBase = row << 8;
            int column = 0;
            while (true) {
                Polynomial[] polys = (Polynomial[]) record.elements;
                if (column >= polys.length) {
                    break;
                }
                Polynomial poly = polys[column];
                short nonce = (short) (rowBase + column);
                Sampler sampler = (Sampler) poly.sampler;
                sampler.getClass();
                byte[] buffer = new byte[842];
                ShakeDigest digest = (ShakeDigest) sampler.digest;
                // The digest is reset per polynomial, so each one depends only on the seed and its
                // own nonce.
                digest.reset();
                byte[] nonceBytes = {(byte) nonce, (byte) (nonce >> 8)};
                digest.update(seed, 0, seed.length);
                digest.update(nonceBytes, 0, 2);
                int bufferLength = 840;
                digest.squeeze(0, 840, buffer);
                int filled = Polynomial.rejectionSample(poly, 0, 256, buffer, 840);
                while (filled < 256) {
                    // keep the bytes that did not form a full 3-byte group
                    int leftover = bufferLength % 3;
                    for (int k = 0; k < leftover; k++) {
                        buffer[k] = buffer[(bufferLength - leftover) + k];
                    }
                    // New bytes go right after any moved leftover; since 840 and 168 are both
                    // multiples of 3, the leftover works out to 0 in every round here.
                    digest.squeeze(leftover, 168, buffer);
                    bufferLength = leftover + 168;
                    // Only the still-missing 256 - filled coefficients are requested, written from
                    // index filled on.
                    filled += Polynomial.rejectionSample(poly, filled, 256 - filled, buffer, bufferLength);
                }
                column++;
            }
            row++;
        }
    }

    /**
     * For each polynomial, works on a copy of its coefficients and then swaps the copy in. Layers
     * run with length 1, 2, 4 up to 128; each block pairs j with j + length, storing their sum at
     * j and at j + length the reduced product of the difference and a negated twiddle. Twiddles
     * are taken from index 255 downward, one per block (128 + 64 + ... + 1 = 255 blocks). A last
     * pass multiplies every coefficient by 41978 with reduction.
     */
    public final void inverseNtt() {
        int index = 0;
        while (true) {
            Polynomial[] polys = (Polynomial[]) this.target;
            if (index >= polys.length) {
                return;
            }
            Polynomial poly = polys[index];
            int[] coeffs = (int[]) poly.coeffs;
            int[] copy = new int[ArrayHelper.rangeLength(0, coeffs.length)];
            System.arraycopy(coeffs, 0, copy, 0, Math.min(coeffs.length, copy.length));
            int zetaIndex = 256;
            for (int length = 1; length < 256; length <<= 1) {
                int start = 0;
                while (start < 256) {
                    int[] twiddles = Montgomery.twiddles;
                    zetaIndex--;
                    int zeta = twiddles[zetaIndex] * (-1);
                    int end = start + length;
                    for (int j = start; j < end; j++) {
                        int value = copy[j];
                        int partner = j + length;
                        copy[j] = copy[partner] + value;
                        copy[partner] = Montgomery.reduce((long) zeta * (value - copy[partner]));
                    }
                    start = end + length;
                }
            }
            for (int j = 0; j < 256; j++) {
                copy[j] = Montgomery.reduce(copy[j] * 41978L);
            }
            poly.coeffs = copy;
            index++;
        }
    }

    /**
     * For each matrix row in target, writes into output's polynomial with the same index the
     * coefficient-wise products of the row's entries with the vector's polynomials, each reduced
     * through Montgomery.reduce. Column 0 overwrites the result and columns 1 to columnCount-1 are
     * added to it with plain int addition. output must hold at least as many polynomials as target
     * has rows, and vector at least columnCount polynomials.
     */
    public final void pointwiseMultiplyAdd(MultiTypeHolder output, StatsRecord vector) {
        int row = 0;
        while (true) {
            StatsRecord[] rows = (StatsRecord[]) this.target;
            if (row >= rows.length) {
                return;
            }
            Polynomial result = ((Polynomial[]) output.target)[row];
            StatsRecord matrixRow = rows[row];
            SchemeParams params = (SchemeParams) result.params;
            int[] product = new int[256];
            ((Sampler) params.sampler).getClass();
            Polynomial firstEntry = ((Polynomial[]) matrixRow.elements)[0];
            Polynomial[] vectorPolys = (Polynomial[]) vector.elements;
            Polynomial firstVectorPoly = vectorPolys[0];
            for (int k = 0; k < 256; k++) {
                int value = Montgomery.reduce((long) ((int[]) firstEntry.coeffs)[k] * ((int[]) firstVectorPoly.coeffs)[k]);
                ((int[]) result.coeffs)[k] = value;
            }
            for (int column = 1; column < params.columnCount; column++) {
                Polynomial entry = ((Polynomial[]) matrixRow.elements)[column];
                Polynomial vectorPoly = vectorPolys[column];
                for (int k = 0; k < 256; k++) {
                    product[k] = Montgomery.reduce((long) ((int[]) entry.coeffs)[k] * ((int[]) vectorPoly.coeffs)[k]);
                }
                for (int k = 0; k < 256; k++) {
                    ((int[]) result.coeffs)[k] += product[k];
                }
            }
            row++;
        }
    }

    /**
     * Splits each coefficient a into high = (a + 4095) >> 13, kept in place, and low = a -
     * high*8192, stored at the same index in lowParts, so a = high*8192 + low. Example: 12288
     * gives high 1 and low 4096; 12289 gives high 2 and low -4095. lowParts must hold at least as
     * many polynomials as target.
     */
    public final void power2Round(MultiTypeHolder lowParts) {
        int index = 0;
        while (true) {
            Polynomial[] polys = (Polynomial[]) this.target;
            if (index >= polys.length) {
                return;
            }
            Polynomial poly = polys[index];
            Polynomial lowPoly = ((Polynomial[]) lowParts.target)[index];
            for (int k = 0; k < 256; k++) {
                int[] parts = new int[2];
                int[] coeffs = (int[]) poly.coeffs;
                int value = coeffs[k];
                int high = value + 4095 >> 13;
                parts[0] = high;
                parts[1] = value - (high << 13);
                coeffs[k] = parts[0];
                int low = parts[1];
                ((int[]) lowPoly.coeffs)[k] = low;
            }
            poly.getClass();
            index++;
        }
    }

    /**
     * Subtracts the modulus times (a + 4194304) >> 23, which is a rounded a / 2^23. Example:
     * 8380417 gives (12574721 >> 23) = 1 and becomes 0, while 100 gives 0 and stays 100.
     */
    public final void freeze() {
        int index = 0;
        while (true) {
            Polynomial[] polys = (Polynomial[]) this.target;
            if (index >= polys.length) {
                return;
            }
            Polynomial poly = polys[index];
            for (int k = 0; k < 256; k++) {
                int[] coeffs = (int[]) poly.coeffs;
                int value = coeffs[k];
                coeffs[k] = value - (4194304 + value >> 23) * 8380417;
            }
            poly.getClass();
            index++;
        }
    }

    /**
     * Most significant byte first, matching readUnsignedShort's order; write(int) keeps only the
     * low 8 bits, so 0x01020304 appends 1, 2, 3, 4.
     */
    public final void writeInt(int value) {
        ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) this.target;
        byteArrayOutputStream.write((byte) (value >>> 24));
        byteArrayOutputStream.write((byte) (value >>> 16));
        byteArrayOutputStream.write((byte) (value >>> 8));
        byteArrayOutputStream.write((byte) value);
    }

    /**
     * Both kinds size target by params.rowCount: kind 17 makes StatsRecord rows for sampleMatrix
     * and pointwiseMultiplyAdd, and any other kind makes Polynomials for the per-polynomial
     * methods.
     */
    public MultiTypeHolder(SchemeParams params, int kind) {
        this.kind = kind;
        switch (kind) {
            case 17:
                int recordCount = params.rowCount;
                this.target = new StatsRecord[recordCount];
                for (int i = 0; i < recordCount; i++) {
                    ((StatsRecord[]) this.target)[i] = new StatsRecord(params);
                }
                return;
            default:
                int polyCount = params.rowCount;
                this.target = new Polynomial[polyCount];
                for (int i = 0; i < polyCount; i++) {
                    ((Polynomial[]) this.target)[i] = new Polynomial(params);
                }
                return;
        }
    }

    /**
     * Stores the given target without copying; kind must match the methods that will cast it.
     */
    public MultiTypeHolder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * HashMap's copy constructor takes a snapshot, so later changes to the activity's values are
     * not seen, and the wrapper rejects writes.
     */
    public MultiTypeHolder(BaseActivity baseActivity) {
        this.kind = 4;
        this.target = Collections.unmodifiableMap(new HashMap(baseActivity.values));
    }
}
