/*
 * Decides whether the current Binder caller is accepted. In a debuggable build every caller
 * passes. Otherwise the calling uid is mapped to a package name, that package's signing
 * certificates are fetched, and each certificate's hex string is looked up in a fixed table. A
 * rejection posts an UnauthorisedToast to the main looper so the warning shows on the UI thread.
 * getArchivePackageName is a separate helper that reads the package name from an APK file.
 */
package com.almevel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class SignatureAuthorizer {

    /**
     * Keys are certificate encodings as produced by Signature.toCharsString. Only the keys matter,
     * since isAuthorised only checks that the lookup returns non-null.
     */
    private static final Map authorisedSignatures = new HashMap();

    static 
    {
        authorisedSignatures.put("308201c13082012aa00302010202044f465ab3300d060a26a2c1c0e3112879277f80f58dcd5ed378b295d255523ab6dbcb2925e5b1314f9664cd0cb5dcfbe4cec1f7f16e43f23f771c38077363d73e3b3acfb80810f67f12ec55fec6208fe35bea4244ad01a756861284b4db8360f81ea4bacd2c7da33862b6145b6dc9fc9655df94ef3b51f8da25d74a786be652c0a44591803248342ada01ae3717b5585d7ec63af2f57a51a1419adfc62825268baa954e5624b6a14889550a3e072c4dad17ca668255419732c11e99ebe1906d872b95bb1cdf8cbc75f4b6a579fc3252b73da011ae690571f383be692c77a9deb7d26d742b4458aaf48239230d7472bb2898052f96a8a3a862c102982255f6dc2c408561eaf5b923de1c4ad1a33acd0e078cc3a20af8cc2dab69154548abc3b25bd7fb0c2f6491d7926285c666978f67ce8a971cd48bab54d0857befb322cde71061936cb4bd61c5d0121093c6e11151b268fc00a26319448b2af09629d9218390f9672e657395d61e03af215b9e4c5dddbbf3dcdcc9c31080b4bb6db68d2189fb6888ec1d6109aa600422b61f5de18b3bd48cfa14e53508d4b38385bbff6ee4ecf7a8c1ff942ac320dc2b773098afec5b77f0138c650e", "MediaContactLib");

        authorisedSignatures.put("3082037930820261a003020102020470ed0cde300d06092a864886f70d01010b0500306c3110300e0603550404991d6586830cc758aa52ca10a591d963bf6adee893193fe4284a73c20569b4dc510a82f2c701d6fb680602ce7fb1de8424c0cb1920ca0eca66402aac7eac43219035dc2b28b5c4f3f7ef3eda1cf7498270634ab557cb6252ba3ce2b87124c07592e2f68c4b4f782257cfe53d40e55259945bf3b348387140014148952bee74c5e781e51767d560212a25751f92e5caab708563c513fec227a7c8b4312717e293013d44a4786b52b8052fee367a6255a4e6dec505972c30468817c178330aa0e3ecf535435e05a655bab6cf653b2d138fada360a3691280159f905293cad8d4fc6400a2815423721141f48641877ff40f28f3aecc265f55a5ff799acf5a8c9649de90771400cdc049e161fe54aed54d26387d24df411dda24bcce2342386d9426474a8da1e29e090988693011c40a44e62f7d24320b64f8220738e6717c33466dd8fa9f6e90821956dde963a439fbfaf3d1363e711a05cbfa00eb2c5f7a3751f60d15b26fbc42842931ef6dc67e2885b1f0b25d16e0d8f621180ddc9f011bb6d19dd95ec4487e563662dbf75753f883d154c9677e070be052e6d46fd8d66115859f4eb365fd9ea8f4c237eb76acb8ef777d709e2d36bb2efb6316a5d9091edf7b865048743c838641978b22d91cccaa04602fbb6e6c798e281ab83761f70be6a9d7320e4d6b4b44f4443ee181192fa6f474f709c5b53f01fbd54fba18def32847c3b983c0f804cdde824df5152c6ff2f6c3bfe115ad069b336a88d09538723ea09c32ec8eac95e821a0c75c6ad1385ce8a394d0b780ea72a6dbb8663aa49933fdfe6cc991d11e3976efee19fcc6ff8a8b890d04786e48ef912b8ea02fd265e623ab1b09c1c37fbca78d177fd5cffbf566b7ddc4b677f0c348f3a551549f70e4bb36ae7f8739b75d878d688ab6f34742561b40acf62711c5076d61e9ba348c8efa5bb78ca5a1f34742319c74bbdb5b1507df758b9af6e6cf3b7df06a15ac56688e3deca4641bd0bcf697eee819fb6d924079d28512e241e50e5ebb0db93ae0b033af7a4c98a9a659099c700992b3952c563d05c765e3ad710c7e188646036c1f623ff92b1733987cc3199b25d57cf7d11efaabfc8f7bf277e3fa372d6325eb875e7c413d8cab9d6dc473f66fc0bdad0bdd035c20f8e9702eb557d3f79761c80d072db19a821de971555df59352ee3f2d25", "McBuildPackage");
    }

    /**
     * Parses the archive without installing it. Returns an empty string, not null, when the file
     * can't be parsed or has no application info.
     */
    public static String getArchivePackageName(Context context, String packageArchivePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = pm.getPackageArchiveInfo(packageArchivePath, 0);
        String packageName = "";
        if ((pi != null) && (pi.applicationInfo != null)) {
            packageName = pi.applicationInfo.packageName;
        }
        return packageName;
    }

    /**
     * Binder.getCallingUid names the remote caller only while an incoming Binder transaction is
     * being handled. Called outside one, it returns this process's own uid, and that uid is what
     * gets checked.
     */
    public static boolean isAuthorised(Context context) {

        boolean signatureOk = false;

        // The flag comes from this app's own ApplicationInfo, not the caller's. A debuggable build
        // therefore skips the signature check for every caller.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            signatureOk = true;

        } else {
            // if FLAG_DEBUGGABLE is not set, the caller's signature is checked

            PackageManager pm = context.getPackageManager();

            try {
                String traceMessage = "checkRemoteAuthorised" + " Signature ID: " + pm.getNameForUid(Binder.getCallingUid());
                // GET_SIGNATURES returns the certificates the package was signed with, and a match
                // on any one of them is enough. If the package isn't found, NameNotFoundException
                // leaves signatureOk false.
                Signature[] sigs = pm.getPackageInfo(pm.getNameForUid(Binder.getCallingUid()),PackageManager.GET_SIGNATURES).signatures;

                for (Signature signature : sigs) {
                    if (authorisedSignatures.get(signature.toCharsString()) != null) {
                        signatureOk = true;
                        break;
                    }
                }
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (!signatureOk) {
            // Toast needs a thread with a looper, so the runnable is posted to the main thread
            // instead of running on the Binder thread.
            new Handler(Looper.getMainLooper()).post(new UnauthorisedToast(context));
        }
        
        String traceMessage = "checkRemoteAuthorised" + "  signature result = " + signatureOk;
        return signatureOk;
    }
}
