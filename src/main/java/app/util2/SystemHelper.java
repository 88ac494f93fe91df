package app.util2;

import asn1.encoding.Asn1IndefiniteWrapper;
import asn1.encoding.Asn1Object;
import asn1.encoding.Asn1RawBytes;

import collections.Callbacks;
import collections.CollectionsKt;
import collections.ItemListener;

import app.settings.AppSettings;

import crypto.arrays.KeymapStorage;

import crypto.asn1.ActivationError;
import crypto.asn1.EcParams;
import crypto.asn1.Endpoint;
import crypto.asn1.ParamsWithCurve;
import crypto.asn1.RawSignature;
import crypto.asn1.SignatureBytes;
import crypto.asn1.SpecHolder;

import text.StringChecks;
import text.StringUtils;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;

import com.bumptech.glide.c_2;
import com.umeng.umcrash.UMCrash;

import crypto.encoded.EncodedParams;
import crypto.encoded.EncodedParamsWithId;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import logging.Logger2;

import net.tls.ActivationEntry;
import net.tls.AppExecutors;
import net.tls.BaseActivity;
import net.tls.Handshake;

import net.internal.ListUtils;

import app.service.SyncManager;

import app.stats.CloseUtils;
import app.stats.RuntimeHelper;
import app.stats.StatsHelper;

import crypto.tree.FieldParams;
import crypto.tree.LogRedactor;
import crypto.tree.PreflightResult;

import app.core.ExecutorHolder;
import app.core.ExitInfoSelector;
import app.core.CrashHandler;

import app.util.Sequences;

import tuples.FloatPair;

import files.FileUtils;

import app.records.ResultHolder;

import app.io.RecordReader;

import app.binder.ServiceManagerReflect;
import app.binder.ServiceRegistrar;

import crypto.params.KeyParameters;

import crypto.keyinfo.AlgorithmIdentifier;
import crypto.keyinfo.EncodedKey;

import crypto.kem.KemKeyParams;
import crypto.sig.SigKeyParams;
import crypto.raw.RawKeyParams;
import crypto.basic.BasicKeyParams;
import crypto.basic.BasicKeyType;
import crypto.pair.KeyBytesPair;
import crypto.family.FamilyKeyParams;
import crypto.family.FamilyKeyType;
import crypto.tagged.TaggedKeyParams;
import crypto.tagged.KeyFamily;
import crypto.oids.DilithiumOids;
import crypto.sigoids.SignatureOids;
import crypto.field.FieldKeyParams;
import crypto.compressed.CompressedKeyParams;
import crypto.compressed.CompressedKeyType;
import crypto.seed.SeedKeyParams;
import crypto.seed.SeedKeyType;
import crypto.expanded.ExpandedKeyParams;
import crypto.expanded.ExpandedKeyType;
import crypto.twist.TwistKeyParams;
import crypto.twist.TwistKeyType;
import crypto.prefix.PrefixKeyParams;
import crypto.prefix.PrefixKeyType;
import crypto.pqc.PqcPublicKey;
import crypto.pqc.PqcKeyType;
import crypto.split.SplitKeyParams;
import crypto.split.SplitKeyType;
import crypto.split.WrappedKeyParams;
import crypto.split.WrappedKeyType;
import crypto.seeded.ParamsWithSeed;
import crypto.seeded.SeedType;
import crypto.nonce.ParamsWithNonce;
import crypto.nonce.NonceType;
import crypto.hash.HashKeyParams;
import crypto.hash.HashKeyType;
import crypto.chain.ChainKeyParams;
import crypto.chain.ChainKeyType;
import crypto.hybrid.HybridKeyParams;
import crypto.hybrid.HybridKeyType;
import crypto.mayo.MayoPublicKey;
import crypto.mayo.MayoParameterSet;
import crypto.generic.GenericKeyParams;
import crypto.sections.ByteHelper;
import crypto.registry.OidRegistry;

public abstract class SystemHelper {
    public static boolean serviceBound;
    public static volatile CrashHandler crashHandler;

    /**
     * Returns null when the file does not exist. Lines are joined with no separator, so line
     * breaks are lost.
     */
    public static String readFileText(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            File file = new File(str, str2);
            if (!file.exists()) {
                return null;
            }
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (IOException unused) {
            // a read failure keeps the text read so far
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * Stores the value once only: nothing is written if either key already exists or context is
     * null. Any failure during encryption or storage is swallowed. synchronized keeps two callers
     * from both passing the checks.
     */
    public static synchronized void saveUmid(Context context, String str) {
        if (!AppSettings.hasKey("xxxwww_v2") && !AppSettings.hasKey("umidtk") && context != null) {
            try {
                String encrypt = c_2.b(c_2.a(), str);
                HashMap hashMap = new HashMap();
                hashMap.put("umidtk", encrypt);
                CloseUtils.store(context, "xxxwww_v2", hashMap);
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Checks five fixed directories for an "su" file. Any exception, such as a denied file access,
     * counts as not found.
     */
    public static boolean hasSuBinary() {
        try {
            for (String str : new String[]{"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"}) {
                if (new File(str + "su").exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Builds an EncodedKey from key parameters by concrete type. The first matching instanceof
     * wins, so a subtype must be tested before any type it extends. An unrecognized type throws
     * IOException.
     */
    public static EncodedKey encodeKey(KeyParameters keyParameters) throws IOException {
        if (keyParameters instanceof KemKeyParams) {
            KemKeyParams kemKeyParams = (KemKeyParams) keyParameters;
            AlgorithmIdentifier algorithm = OidRegistry.algorithmOf(kemKeyParams.oid);
            byte[] bytes = KeymapStorage.toBytes(kemKeyParams.data);
            return new EncodedKey(algorithm, bytes);
        }
        if (keyParameters instanceof SigKeyParams) {
            SigKeyParams sigKeyParams = (SigKeyParams) keyParameters;
            AlgorithmIdentifier algorithm = new AlgorithmIdentifier(Endpoint.sigKeyOid, new EcParams(OidRegistry.algorithmWith(sigKeyParams.oid)));
            byte[] bytes = KeymapStorage.toBytes(sigKeyParams.data);
            return new EncodedKey(algorithm, bytes);
        }
        if (keyParameters instanceof RawKeyParams) {
            AlgorithmIdentifier algorithm = new AlgorithmIdentifier(Endpoint.rawKeyOid);
            byte[] bytes = KeymapStorage.toBytes(((RawKeyParams) keyParameters).data);
            return new EncodedKey(algorithm, bytes);
        }
        if (keyParameters instanceof EncodedParams) {
            EncodedParams encodedParams = (EncodedParams) keyParameters;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Writes the same four-byte header as the EncodedParamsWithId branch would for id 1,
            // so both share one OID and layout.
            byteArrayOutputStream.write(0);
            byteArrayOutputStream.write(0);
            byteArrayOutputStream.write(0);
            byteArrayOutputStream.write(1);
            try {
                byteArrayOutputStream.write(encodedParams.body());
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
            byte[] bytes = byteArrayOutputStream.toByteArray();
            return new EncodedKey(new AlgorithmIdentifier(DilithiumOids.encodedParamsOid), bytes);
        }
        if (keyParameters instanceof EncodedParamsWithId) {
            EncodedParamsWithId encodedParamsWithId = (EncodedParamsWithId) keyParameters;
            ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
            // The id is written big-endian before the body, e.g. 0x01020304 becomes 01 02 03 04.
            int i = encodedParamsWithId.id;
            byteArrayOutputStream2.write((byte) (i >>> 24));
            byteArrayOutputStream2.write((byte) (i >>> 16));
            byteArrayOutputStream2.write((byte) (i >>> 8));
            byteArrayOutputStream2.write((byte) i);
            try {
                byteArrayOutputStream2.write(encodedParamsWithId.body.body());
            } catch (Exception e2) {
                throw new RuntimeException(e2.getMessage(), e2);
            }
            byte[] bytes = byteArrayOutputStream2.toByteArray();
            return new EncodedKey(new AlgorithmIdentifier(DilithiumOids.encodedParamsOid), bytes);
        }
        if (keyParameters instanceof BasicKeyParams) {
            BasicKeyParams basicKeyParams = (BasicKeyParams) keyParameters;
            KeyBytesPair keyBytesPair = basicKeyParams.pair;
            byte[] bytes = KeymapStorage.concat(keyBytesPair.first, keyBytesPair.second);
            AlgorithmIdentifier algorithm = new AlgorithmIdentifier((Asn1Object) OidRegistry.basicKeyOids.get((BasicKeyType) basicKeyParams.keyType));
            return new EncodedKey(algorithm, bytes);
        }
        if (keyParameters instanceof FamilyKeyParams) {
            FamilyKeyParams familyKeyParams = (FamilyKeyParams) keyParameters;
            KeyBytesPair keyBytesPair2 = familyKeyParams.pair;
            byte[] bytes = KeymapStorage.concat(keyBytesPair2.first, keyBytesPair2.second);
            AlgorithmIdentifier algorithm = new AlgorithmIdentifier((Asn1Object) OidRegistry.familyKeyOids.get((FamilyKeyType) familyKeyParams.keyType));
            return new EncodedKey(algorithm, bytes);
        }
        if (keyParameters instanceof TaggedKeyParams) {
            TaggedKeyParams taggedKeyParams = (TaggedKeyParams) keyParameters;
            byte[] bytes = KeymapStorage.toBytes(taggedKeyParams.data);
            AlgorithmIdentifier algorithm = new AlgorithmIdentifier((Asn1Object) OidRegistry.keyFamilyOids.get((KeyFamily) taggedKeyParams.keyType));
            return new EncodedKey(algorithm, bytes);
        }
        if (keyParameters instanceof PreflightResult) {
            PreflightResult preflightResult = (PreflightResult) keyParameters;
            byte[] bytes2 = SyncManager.cloneArray(preflightResult.firstPart);
            byte[] bytes3 = SyncManager.cloneArray(preflightResult.secondPart);
            byte[] encoded = preflightResult.getEncoded();
            // When the full encoding is longer than the two parts together, the whole encoding is
            // written under the extended OID. Otherwise the two parts are written with the tree
            // height and digest parameters.
            if (encoded.length > bytes2.length + bytes3.length) {
                AlgorithmIdentifier algorithm = new AlgorithmIdentifier(SignatureOids.extendedTreeOid);
                return new EncodedKey(algorithm, new Asn1RawBytes(encoded, 0));
            }
            AlgorithmIdentifier algorithm = new AlgorithmIdentifier(Endpoint.treeOid, new ParamsWithCurve(preflightResult.params.height, OidRegistry.algorithmWithParams(preflightResult.digest)));
            SignatureBytes signatureBytes = new SignatureBytes(bytes2, bytes3);
            return new EncodedKey(algorithm, signatureBytes);
        }
        if (keyParameters instanceof LogRedactor) {
            LogRedactor logRedactor = (LogRedactor) keyParameters;
            byte[] bytes4 = SyncManager.cloneArray(logRedactor.firstPart);
            byte[] secondPart = logRedactor.secondPart;
            byte[] bytes5 = SyncManager.cloneArray(secondPart);
            byte[] encodedBytes = logRedactor.toByteArray();
            // Same rule as the single-tree case: extra encoded bytes select the extended OID, else
            // the parts are written with height, layers and digest.
            if (encodedBytes.length > bytes4.length + bytes5.length) {
                AlgorithmIdentifier algorithm = new AlgorithmIdentifier(SignatureOids.extendedMultiTreeOid);
                return new EncodedKey(algorithm, new Asn1RawBytes(encodedBytes, 0));
            }
            FieldParams params = logRedactor.params;
            AlgorithmIdentifier algorithm2 = new AlgorithmIdentifier(Endpoint.multiTreeOid, new ActivationError(params.height, params.layers, OidRegistry.algorithmWithParams(logRedactor.digest)));
            RawSignature rawSignature = new RawSignature(SyncManager.cloneArray(logRedactor.firstPart), SyncManager.cloneArray(secondPart));
            return new EncodedKey(algorithm2, rawSignature);
        }
        if (keyParameters instanceof FieldKeyParams) {
            FieldKeyParams fieldKeyParams = (FieldKeyParams) keyParameters;
            SpecHolder specHolder = new SpecHolder(fieldKeyParams.length, fieldKeyParams.dimension, fieldKeyParams.element, OidRegistry.algorithmFor(fieldKeyParams.digest));
            AlgorithmIdentifier alg = new AlgorithmIdentifier(Endpoint.fieldKeyOid);
            return new EncodedKey(alg, specHolder);
        }
        if (keyParameters instanceof CompressedKeyParams) {
            CompressedKeyParams compressedKeyParams = (CompressedKeyParams) keyParameters;
            byte[] bytes = KeymapStorage.toBytes(compressedKeyParams.data);
            AlgorithmIdentifier algorithm = new AlgorithmIdentifier((Asn1Object) OidRegistry.compressedKeyOids.get((CompressedKeyType) compressedKeyParams.keyType));
            return new EncodedKey(algorithm, new Asn1RawBytes(bytes, 0));
        }
        if (keyParameters instanceof SeedKeyParams) {
            SeedKeyParams seedKeyParams = (SeedKeyParams) keyParameters;
            byte[] bytes6 = KeymapStorage.toBytes(seedKeyParams.data);
            AlgorithmIdentifier algorithm3 = new AlgorithmIdentifier((Asn1Object) OidRegistry.seedKeyOids.get((SeedKeyType) seedKeyParams.keyType));
            Asn1RawBytes asn1RawBytes = new Asn1RawBytes(bytes6, 0);
            Asn1IndefiniteWrapper asn1IndefiniteWrapper = new Asn1IndefiniteWrapper(asn1RawBytes);
            // The wrapper's length is set to -1 before encoding; this is the only branch that
            // wraps the raw bytes this way.
            asn1IndefiniteWrapper.length = -1;
            return new EncodedKey(algorithm3, asn1IndefiniteWrapper);
        }
        if (keyParameters instanceof ExpandedKeyParams) {
            ExpandedKeyParams expandedKeyParams = (ExpandedKeyParams) keyParameters;
            byte[] bytes7 = KeymapStorage.toBytes(expandedKeyParams.data);
            AlgorithmIdentifier algorithm4 = new AlgorithmIdentifier((Asn1Object) OidRegistry.expandedKeyOids.get((ExpandedKeyType) expandedKeyParams.keyType));
            return new EncodedKey(algorithm4, new Asn1RawBytes(bytes7, 0));
        }
        if (keyParameters instanceof TwistKeyParams) {
            TwistKeyParams twistKeyParams = (TwistKeyParams) keyParameters;
            byte[] bytes8 = KeymapStorage.toBytes(twistKeyParams.data);
            AlgorithmIdentifier algorithm5 = new AlgorithmIdentifier((Asn1Object) OidRegistry.twistKeyOids.get((TwistKeyType) twistKeyParams.keyType));
            return new EncodedKey(algorithm5, bytes8);
        }
        if (keyParameters instanceof PrefixKeyParams) {
            PrefixKeyParams prefixKeyParams = (PrefixKeyParams) keyParameters;
            byte[] bytes9 = KeymapStorage.toBytes(prefixKeyParams.data);
            PrefixKeyType prefixKeyType = (PrefixKeyType) prefixKeyParams.keyType;
            AlgorithmIdentifier algorithm6 = new AlgorithmIdentifier((Asn1Object) OidRegistry.prefixKeyOids.get(prefixKeyType));
            // One type-specific prefix byte goes in front of the key bytes, so 32 data bytes
            // encode as 33. The cast keeps only the low 8 bits of prefix.
            byte[] bArr = new byte[bytes9.length + 1];
            bArr[0] = (byte) prefixKeyType.prefix;
            System.arraycopy(bytes9, 0, bArr, 1, bytes9.length);
            return new EncodedKey(algorithm6, bArr);
        }
        if (keyParameters instanceof PqcPublicKey) {
            PqcPublicKey pqcPublicKey = (PqcPublicKey) keyParameters;
            AlgorithmIdentifier algorithm7 = new AlgorithmIdentifier((Asn1Object) OidRegistry.pqcKeyOids.get((PqcKeyType) pqcPublicKey.keyType));
            return new EncodedKey(algorithm7, pqcPublicKey.getEncoded());
        }
        if (keyParameters instanceof SplitKeyParams) {
            SplitKeyParams splitKeyParams = (SplitKeyParams) keyParameters;
            // The output length comes from the key type, not from the parts. head plus tail longer
            // than encodedLength makes arraycopy throw, and a shorter pair leaves trailing zero
            // bytes.
            byte[] bArr2 = new byte[((SplitKeyType) splitKeyParams.keyType).encodedLength];
            byte[] bArr3 = splitKeyParams.head;
            System.arraycopy(bArr3, 0, bArr2, 0, bArr3.length);
            byte[] bArr4 = splitKeyParams.tail;
            System.arraycopy(bArr4, 0, bArr2, bArr3.length, bArr4.length);
            AlgorithmIdentifier algorithm8 = new AlgorithmIdentifier((Asn1Object) OidRegistry.splitKeyOids.get((SplitKeyType) splitKeyParams.keyType));
            return new EncodedKey(algorithm8, new Asn1RawBytes(bArr2, 0));
        }
        if (keyParameters instanceof WrappedKeyParams) {
            WrappedKeyParams wrappedKeyParams = (WrappedKeyParams) keyParameters;
            byte[] bytes10 = KeymapStorage.toBytes(wrappedKeyParams.data);
            AlgorithmIdentifier algorithm9 = new AlgorithmIdentifier((Asn1Object) OidRegistry.wrappedKeyOids.get((WrappedKeyType) wrappedKeyParams.keyType));
            return new EncodedKey(algorithm9, new Asn1RawBytes(bytes10, 0));
        }
        if (keyParameters instanceof ParamsWithSeed) {
            ParamsWithSeed paramsWithSeed = (ParamsWithSeed) keyParameters;
            AlgorithmIdentifier algorithm10 = new AlgorithmIdentifier((Asn1Object) OidRegistry.seedTypeOids.get((SeedType) paramsWithSeed.keyType));
            return new EncodedKey(algorithm10, KeymapStorage.concat(paramsWithSeed.first, paramsWithSeed.second));
        }
        if (keyParameters instanceof ParamsWithNonce) {
            ParamsWithNonce paramsWithNonce = (ParamsWithNonce) keyParameters;
            AlgorithmIdentifier algorithm11 = new AlgorithmIdentifier((Asn1Object) OidRegistry.nonceTypeOids.get((NonceType) paramsWithNonce.keyType));
            return new EncodedKey(algorithm11, KeymapStorage.concat(paramsWithNonce.first, paramsWithNonce.second));
        }
        if (keyParameters instanceof HashKeyParams) {
            HashKeyParams hashKeyParams = (HashKeyParams) keyParameters;
            byte[] bytes11 = KeymapStorage.toBytes(hashKeyParams.data);
            AlgorithmIdentifier algorithm12 = new AlgorithmIdentifier((Asn1Object) OidRegistry.hashKeyOids.get((HashKeyType) hashKeyParams.keyType));
            return new EncodedKey(algorithm12, bytes11);
        }
        if (keyParameters instanceof ChainKeyParams) {
            ChainKeyParams chainKeyParams = (ChainKeyParams) keyParameters;
            byte[] bytes12 = KeymapStorage.toBytes(chainKeyParams.data);
            AlgorithmIdentifier algorithm13 = new AlgorithmIdentifier((Asn1Object) OidRegistry.chainKeyOids.get((ChainKeyType) chainKeyParams.keyType));
            return new EncodedKey(algorithm13, bytes12);
        }
        if (keyParameters instanceof HybridKeyParams) {
            HybridKeyParams hybridKeyParams = (HybridKeyParams) keyParameters;
            // Variant 1 encodes fullSection alone. Every other variant writes the header and then
            // five sections in a fixed order, with flags false, true, false, true, true.
            // Reordering them changes the encoding.
            byte[] encodeSection = ((HybridKeyType) hybridKeyParams.keyType).variant != 1 ? KeymapStorage.concat(KeymapStorage.concat(KeymapStorage.concat(KeymapStorage.concat(KeymapStorage.concat(hybridKeyParams.header, ByteHelper.encodeSection(hybridKeyParams.firstSection, false)), ByteHelper.encodeSection(hybridKeyParams.secondSection, true)), ByteHelper.encodeSection(hybridKeyParams.thirdSection, false)), ByteHelper.encodeSection(hybridKeyParams.fourthSection, true)), ByteHelper.encodeSection(hybridKeyParams.fifthSection, true)) : ByteHelper.encodeSection(hybridKeyParams.fullSection, true);
            AlgorithmIdentifier algorithm14 = new AlgorithmIdentifier((Asn1Object) OidRegistry.hybridKeyOids.get((HybridKeyType) hybridKeyParams.keyType));
            return new EncodedKey(algorithm14, new Asn1RawBytes(encodeSection, 0));
        }
        if (keyParameters instanceof MayoPublicKey) {
            MayoPublicKey mayoPublicKey = (MayoPublicKey) keyParameters;
            byte[] bytes13 = KeymapStorage.toBytes(mayoPublicKey.keyBytes);
            AlgorithmIdentifier algorithm15 = new AlgorithmIdentifier((Asn1Object) OidRegistry.mayoOids.get((MayoParameterSet) mayoPublicKey.keyType));
            return new EncodedKey(algorithm15, new Asn1RawBytes(bytes13, 0));
        }
        // GenericKeyParams is the last type accepted; anything else ends here.
        if (!(keyParameters instanceof GenericKeyParams)) {
            throw new IOException("key parameters not recognized");
        }
        GenericKeyParams genericKeyParams = (GenericKeyParams) keyParameters;
        byte[] bytes14 = KeymapStorage.toBytes(genericKeyParams.data);
        AlgorithmIdentifier algorithm16 = new AlgorithmIdentifier((Asn1Object) OidRegistry.genericKeyOids.get(genericKeyParams.keyType));
        return new EncodedKey(algorithm16, new Asn1RawBytes(bytes14, 0));
    }

    /**
     * Builds a Handshake from an established session. A null cipher suite or protocol is a state
     * error; a null cipher suite or a "NONE" protocol is an IOException.
     */
    public static Handshake handshakeFromSession(SSLSession sSLSession) throws IOException {
        List list;
        List localList;
        List list2 = ItemListener.INSTANCE;
        String cipherSuite = sSLSession.getCipherSuite();
        if (cipherSuite == null) {
            throw new IllegalStateException("cipherSuite == null");
        }
        // The hash switch is only a fast pre-check. equals still decides, so only the two exact
        // null-cipher names are rejected.
        int hashCode = cipherSuite.hashCode();
        if (hashCode != 1019404634) {
            if (hashCode == 1208658923 && cipherSuite.equals("SSL_NULL_WITH_NULL_NULL")) {
                throw new IOException("cipherSuite == " + cipherSuite);
            }
        } else if (cipherSuite.equals("TLS_NULL_WITH_NULL_NULL")) {
            throw new IOException("cipherSuite == " + cipherSuite);
        }
        ActivationEntry suite = ActivationEntry.Companion.forName(cipherSuite);
        String protocol = sSLSession.getProtocol();
        if (protocol == null) {
            throw new IllegalStateException("tlsVersion == null");
        }
        if ("NONE".equals(protocol)) {
            throw new IOException("tlsVersion == NONE");
        }
        AppExecutors tlsVersion = RuntimeHelper.parseTlsVersion(protocol);
        // An unverified peer is not an error here: the peer list falls back to
        // ItemListener.INSTANCE, as it does for a null array.
        try {
            Certificate[] peerCertificates = sSLSession.getPeerCertificates();
            if (peerCertificates != null) {
                // The array is copied before wrapping, so the list does not share the array the
                // session returned.
                list = ListUtils.toImmutableList((Certificate[]) Arrays.copyOf(peerCertificates, peerCertificates.length));
            } else {
                list = list2;
            }
        } catch (SSLPeerUnverifiedException unused) {
            list = list2;
        }
        Certificate[] localCertificates = sSLSession.getLocalCertificates();
        if (localCertificates != null) {
            localList = ListUtils.toImmutableList((Certificate[]) Arrays.copyOf(localCertificates, localCertificates.length));
        } else {
            localList = list2;
        }
        return new Handshake(tlsVersion, suite, localList, new BaseActivity(list, 0));
    }

    /**
     * The reader is advanced before reading, so the string comes from the position after
     * advance().
     */
    public static ResultHolder readRecord(RecordReader recordReader) {
        recordReader.advance();
        String value = recordReader.readString();
        return new ResultHolder(value, 1);
    }

    /**
     * Asks the activity service for a binder over a raw transaction and registers it under str.
     * serviceBound records only the outcome of the latest call.
     */
    public static boolean initActivityService(String str) {
        IBinder remoteBinder;
        IBinder iBinder = null;
        HashMap hashMap = ServiceManagerReflect.cache;
        IBinder iBinder2 = (IBinder) hashMap.get("activity");
        // A failed lookup also stores null, but get then returns null, so the next call queries
        // again.
        if (iBinder2 == null) {
            try {
                iBinder2 = (IBinder) ServiceManagerReflect.getService.invoke(null, "activity");
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.w("SystemServiceHelper", Log.getStackTraceString(e));
            }
            hashMap.put("activity", iBinder2);
        }
        if (iBinder2 != null) {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                try {
                    obtain.writeInterfaceToken("android.app.IActivityManager");
                    obtain.writeInt(2);
                    iBinder2.transact(1599296841, obtain, obtain2, 0);
                    // readException rethrows an exception sent back by the remote side. The catch
                    // below turns it into a null binder, so the call returns false.
                    obtain2.readException();
                    IBinder readStrongBinder = obtain2.readStrongBinder();
                    if (readStrongBinder != null) {
                        iBinder = readStrongBinder;
                    }
                    remoteBinder = iBinder;
                } catch (Throwable th) {
                    th.printStackTrace();
                    remoteBinder = null;
                }
            } finally {
                obtain.recycle();
                obtain2.recycle();
            }
        } else {
            remoteBinder = null;
        }
        if (remoteBinder != null) {
            ServiceRegistrar.register(remoteBinder, str);
            serviceBound = true;
            return true;
        }
        serviceBound = false;
        return false;
    }

    /**
     * Replaces each "%s" in order with the next argument. Arguments left over are appended in
     * brackets; for example ("a %s b", 1, 2) gives "a 1 b [2]". Surplus "%s" markers stay literal.
     */
    public static String formatMessage(String str, Object... objArr) {
        String str2;
        for (int i = 0; i < objArr.length; i++) {
            Object obj = objArr[i];
            if (obj == null) {
                str2 = "null";
            } else {
                try {
                    str2 = obj.toString();
                } catch (Exception e) {
                    String str3 = obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, ("Exception during lenientFormat for " + str3).length() != 0 ? "Exception during lenientFormat for " + str3 : new String("Exception during lenientFormat for "), e);
                    str2 = "<" + str3 + " threw " + e.getClass().getName() + ">";
                }
            }
            // The caller's array is overwritten with the string form of each argument.
            objArr[i] = str2;
        }
        // Capacity guesses 16 characters per argument; the builder still grows past that.
        StringBuilder sb = new StringBuilder(str.length() + (objArr.length * 16));
        int i2 = 0;
        int i3 = 0;
        while (i2 < objArr.length) {
            int indexOf = str.indexOf("%s", i3);
            if (indexOf == -1) {
                break;
            }
            sb.append((CharSequence) str, i3, indexOf);
            sb.append(objArr[i2]);
            i3 = indexOf + 2;
            i2++;
        }
        sb.append((CharSequence) str, i3, str.length());
        if (i2 < objArr.length) {
            sb.append(" [");
            sb.append(objArr[i2]);
            for (int i4 = i2 + 1; i4 < objArr.length; i4++) {
                sb.append(", ");
                sb.append(objArr[i4]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    public static void writeCrashReport(Throwable th, Thread thread, File file) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        printWriter.flush();
        // The trace is cut to 16000 characters before writing.
        String truncate = StringUtils.truncate(16000, stringWriter.toString());
        // The first line is a space-separated header that reportMainThreadCrash parses for
        // "version=". The trace follows on the next line, so its exception line must stay the
        // second line of the file.
        FileUtils.writeText(file, "time=" + System.currentTimeMillis() + " pid=" + android.os.Process.myPid() + " version=10041290 thread=" + thread.getName() + '\n' + truncate);
    }

    public static void reportMainThreadCrash(Context context) {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Looper.getMainLooper().getThread().getUncaughtExceptionHandler();
        // Only a warning is logged when another handler has replaced the recorder; reporting of
        // the previous crash still goes on.
        if (crashHandler != null && uncaughtExceptionHandler != crashHandler) {
            Logger2.e("MainThreadCrashRecorder was replaced by " + (uncaughtExceptionHandler != null ? uncaughtExceptionHandler.getClass().getName() : null));
        }
        File file = new File(context.getFilesDir(), "main_thread_crash.txt");
        if (!file.exists()) {
            return;
        }
        String read;
        // The file is deleted even when reading fails, so one crash file is reported at most once.
        // A read failure still propagates to the caller.
        try {
            read = FileUtils.readText(file);
        } finally {
            file.delete();
        }
        String head = StringUtils.substringBefore(read, '\n');
        String tail = StringUtils.substringAfterOr('\n', read, "");
        Logger2.e("MainThreadCrashRecorder previous main-thread crash: " + head + " " + StringUtils.substringBefore(tail, '\n'));
        UMCrash.generateCustomLog(read, "MAIN_THREAD_CRASH");
        // reading the field initializes the executor holder
        ExecutorService executorService = ExecutorHolder.backgroundExecutor;
        // The first line after the header is the exception line, so text before the first ':' is
        // the exception class. For example, "java.lang.IllegalStateException: boom" gives
        // "java.lang.IllegalStateException", and a blank result becomes "unknown".
        String trim = StringUtils.trim(StringUtils.substringBefore(StringUtils.substringBefore(tail, '\n'), ':')).toString();
        String truncate2 = StringUtils.truncate(100, trim.length() == 0 ? "unknown" : trim);
        FloatPair exceptionPair = new FloatPair("exception", truncate2);
        // Stack lines are taken after the exception line, trimmed and passed through Callbacks
        // with 4; only lines holding the "at" marker are kept, and that marker is stripped so the
        // frame text can be matched against a package prefix.
        List frames = Sequences.toList(Sequences.map(Sequences.filter(new Callbacks(Sequences.map(Sequences.drop(StringUtils.lineSequence(tail), 1), ExitInfoSelector.TRIM), 4), ExitInfoSelector.CONTAINS_AT), ExitInfoSelector.STRIP_AT));
        Iterator it = frames.iterator();
        Object appFrame;
        // The first frame under the app's own package prefix wins; failing that, the first kept
        // frame, and with no frames at all, "unknown".
        do {
            if (!it.hasNext()) {
                appFrame = null;
                break;
            }
            appFrame = it.next();
        } while (!StringChecks.startsWith((String) appFrame, "com.daldevan.", false));
        String str2 = (String) appFrame;
        if (str2 == null) {
            str2 = (String) CollectionsKt.firstOrNull(frames);
            if (str2 == null) {
                str2 = "unknown";
            }
        }
        String truncate = StringUtils.truncate(100, str2);
        FloatPair framePair = new FloatPair("frame", truncate);
        // The header is split on spaces and the first "version=" field is used. For example,
        // "time=1 pid=2 version=10041290 thread=main" gives "10041290". A field with no '=' keeps
        // its whole text, and with no such field the value is "unknown".
        Iterator it2 = StringUtils.split(head, new char[]{' '}).iterator();
        Object versionField;
        do {
            if (!it2.hasNext()) {
                versionField = null;
                break;
            }
            versionField = it2.next();
        } while (!StringChecks.startsWith((String) versionField, "version=", false));
        String str = (String) versionField;
        String str3 = null;
        if (str != null) {
            str3 = StringUtils.substringAfterOr('=', str, str);
        }
        String version = str3 != null ? str3 : "unknown";
        StatsHelper.logEventParams(context, "sys", "main_crash", exceptionPair, framePair, new FloatPair("version", version));
    }
}
