/*
 * Hosts a React Native surface and passes lifecycle, focus, configuration, key, intent, permission
 * and activity-result events to the React host in reactDelegate, usually only when E3.d_2.a() is
 * true and a ReactHostImpl is attached. It also saves remote images and videos into app-named
 * gallery folders, checking MediaStore first so a name already saved is reused. onCreate sets up a
 * billing client and starts Timer polls for the install-packages and all-files permissions;
 * onDestroy cancels those polls. Several Promise fields are handed over between a request call and
 * a later callback: onActivityResult, onRequestPermissionsResult or a Timer thread settles them.
 * importContacts writes contacts in batches of 50 after contactExists filters out likely
 * duplicates.
 */
package com.velnerex.transfer

import app.billing.BillingSetupListener
import app.support.ContactSyncResult
import app.support.PurchaseUpdateListener
import app.update.ApkUpdateManager
import app.update.ModuleBinaryOperator

import D7.e_2
import J0.K_2
import P3.a_2
import P3.l_2
import P3.m_2
import f.i_2
import g2.C_2
import j4.A_2
import j4.B_2
import j4.j_2
import j4.p_2
import s3.q_2

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.media.MediaScannerConnection
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.provider.ContactsContract
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import com.android.billingclient.api.Purchase
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.common.LifecycleState
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.runtime.ReactHostImpl

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer

class MainActivity : i_2(), a_2, l_2 {

    init {
        (s.c as A1.d_2).j("androidx:appcompat", A1.a_2(this))
        i(f.h(this))
    }

    /**
     * Settled by the all-files poll that onActivityResult starts for request code 101. The poll
     * never sets it back to null, so the same promise stays here until a caller replaces it.
     */
    var pendingStoragePromise: Promise? = null
    var pendingBatchPromise: Promise? = null
    /**
     * The audio, photo and contacts promises are resolved and then cleared in
     * onRequestPermissionsResult, for request codes 201, 202 and 203 in that order.
     */
    var audioPermissionPromise: Promise? = null
    var photoPermissionPromise: Promise? = null
    /**
     * Set by uninstallApp just before it launches the uninstall screen. onActivityResult resolves
     * it false and clears it for code 102 with a non-OK result, and the uninstall poll reads a
     * null value as its signal to stop.
     */
    var pendingUninstallPromise: Promise? = null
    var contactsPermissionPromise: Promise? = null
    /**
     * Null until onCreate builds the client; onDestroy calls b() on it when present.
     */
    var billingClient: g2.a_2? = null
    /**
     * Registered in handleCreate only when both the device API level and targetSdkVersion are at
     * least 36; a() switches it off and on around the default back handling.
     */
    val backCallback = B4.h(3, this)

    /**
     * Shared by most overrides below: e is cast to C_2 to reach the host, and b is cast back to
     * this activity. c receives the listener from M, d holds a deferred permission callback, and a
     * must be true or handleRequestPermissionsResult throws.
     */
    val reactDelegate = e_2(this, z3.a_2.b)

    val pendingTasks = LinkedHashMap<String, Any?>()

    /** The install-permission and all-files polls that onCreate starts; onDestroy cancels them. */
    val pollTimers = ArrayList<Timer>()

    /**
     * Filled from Settings.Secure.ANDROID_ID in onCreate and used as the prefix of the productId
     * that onPurchasesCompleted reports.
     */
    var deviceId: String = ""

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun getFirstProductId(productDetails: g2.h?): String {
            return try {
                val offer = productDetails?.h?.firstOrNull() as g2.g?
                val phase = offer?.b?.a?.firstOrNull() as g2.e_2?
                phase?.a ?: ""
            } catch (e: Exception) {
                ""
            }
        }

        @JvmStatic
        fun imageMimeType(ext: String): String = when (ext.lowercase()) {
            "png"  -> "image/png"
            "webp" -> "image/webp"
            else   -> "image/jpeg"
        }

        @JvmStatic
        fun videoMimeType(ext: String): String = when (ext.lowercase()) {
            "mkv"  -> "video/x-matroska"
            "3gp"  -> "video/3gpp"
            "webm" -> "video/webm"
            "mov"  -> "video/quicktime"
            else   -> "video/mp4"
        }
    }

    /**
     * Scans every video row, because the query has no selection, and returns true on the first row
     * whose name matches and whose folder path contains gbyteTransfer_video. From Q onward the
     * folder is read from RELATIVE_PATH; on older versions it is read from the full DATA path,
     * which must contain "/Movies/gbyteTransfer_video/".
     */
    fun hasVideoInGallery(fileName: String): Boolean {
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL) else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Video.Media.RELATIVE_PATH else MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATA)
        contentResolver.query(collection, projection, null, null, null)?.use { c ->
            val nameCol = c.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
            
            // The extension is cut at the last dot only, so "Clip.v2.MP4" becomes "Clip.v2", and
            // it matches a fileName of "clip.v2" because case is ignored.
            while (c.moveToNext()) {
                val foundName = c.getString(nameCol)!!
                // Names are compared without their extension
                if (foundName.substringBeforeLast(".").equals(fileName, ignoreCase = true)) {
                    val pathCol = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) c.getColumnIndexOrThrow(MediaStore.Video.Media.RELATIVE_PATH) else c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
                    val path = c.getString(pathCol)
                    
                    val folderCheck = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "gbyteTransfer_video" else "/Movies/gbyteTransfer_video/"
                    if (path?.contains(folderCheck, ignoreCase = true) == true) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Works like hasVideoInGallery on the image collection, with the gbyteTransfer_img folder. The
     * collection is EXTERNAL_CONTENT_URI on every API level, and the full path checked before Q is
     * "/Pictures/gbyteTransfer_img/".
     */
    fun hasImageInGallery(fileName: String): Boolean {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.RELATIVE_PATH else MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA)
        contentResolver.query(collection, projection, null, null, null)?.use { c ->
            val nameCol = c.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

            while (c.moveToNext()) {
                val foundName = c.getString(nameCol)!!
                // Names are compared without their extension
                if (foundName.substringBeforeLast(".").equals(fileName, ignoreCase = true)) {
                    val pathCol = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) c.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH) else c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    val path = c.getString(pathCol)

                    val folderCheck = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "gbyteTransfer_img" else "/Pictures/gbyteTransfer_img/"
                    if (path?.contains(folderCheck, ignoreCase = true) == true) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Unlike hasImageInGallery, the provider matches the full display name, extension included,
     * through the selection. The first matching row inside gbyteTransfer_img wins, and its content
     * Uri is built by appending the row id to the collection Uri. Returns null when no row
     * qualifies or the query returns no cursor.
     */
    fun findImageUri(fileName: String): Uri? {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.RELATIVE_PATH else MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATA
        )
        
        contentResolver.query(
            collection,
            projection,
            "${MediaStore.Images.Media.DISPLAY_NAME}=?",
            arrayOf(fileName),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Columns are read by position in projection order: 0 is _ID, 1 is RELATIVE_PATH
                // from Q onward (DATA before Q), and 2 is DATA. A null string becomes "", which
                // then fails the folder check.
                val id = cursor.getLong(0)
                val relPath = cursor.getString(1) ?: ""
                val data = cursor.getString(2) ?: ""
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (relPath.contains("gbyteTransfer_img", ignoreCase = true)) {
                        return Uri.withAppendedPath(collection, id.toString())
                    }
                } else {
                    if (data.contains("/Pictures/gbyteTransfer_img/", ignoreCase = true)) {
                        return Uri.withAppendedPath(collection, id.toString())
                    }
                }
            }
        }
        return null
    }

    /**
     * Mirrors findImageUri for videos but reads columns by name. Only the column that suits the
     * running API level is checked, and the first row inside gbyteTransfer_video gives the
     * returned Uri.
     */
    fun findVideoUri(fileName: String): Uri? {
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
        
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Video.Media.RELATIVE_PATH else MediaStore.Video.Media.DATA
        )
        val selection = "${MediaStore.Video.Media.DISPLAY_NAME} = ?"
        val selectionArgs = arrayOf(fileName)
        
        contentResolver.query(collection, projection, selection, selectionArgs, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID))
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val relPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RELATIVE_PATH))
                    if (relPath?.contains("gbyteTransfer_video", ignoreCase = true) == true) {
                        return Uri.withAppendedPath(collection, id.toString())
                    }
                } else {
                    val dataPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    if (dataPath?.contains("/Movies/gbyteTransfer_video/", ignoreCase = true) == true) {
                        return Uri.withAppendedPath(collection, id.toString())
                    }
                }
            }
        }
        return null
    }

    /**
     * Reads the length from an AssetFileDescriptor that use closes afterwards. A null descriptor
     * or any exception gives 0; the framework may also report an unknown length as a negative
     * value, which the callers' "> 0" check treats as a failure.
     */
    fun getUriFileSize(uri: Uri): Long {
        return try {
            contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Calls the Activity's own onActivityResult, then hands the result to the React context. When
     * the host exists but its context is null, the call is passed to hostImpl.g with an action
     * string that names every argument, and the result is not delivered.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val hostDelegate = reactDelegate.e as C_2
        if (E3.d_2.a()) {
            val host = hostDelegate.e as s3.h?
            if (host != null) {
                val activity = hostDelegate.b as MainActivity?
                val hostImpl = host as ReactHostImpl
                val action = "onActivityResult(activity = \"" + activity + "\", requestCode = \"" + requestCode +
                        "\", resultCode = \"" + resultCode + "\", data = \"" + data + "\")"
                val context = hostImpl.c()
                if (context != null) {
                    context.onActivityResult(activity, requestCode, resultCode, data)
                    return
                }
                hostImpl.g(null, action, "Tried to access onActivityResult while context is not ready")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handleActivityResult(requestCode, resultCode, data)
        // The grant is re-checked instead of trusting resultCode. Checks run every 300 ms starting
        // at 200 ms, and the timer stops after 15 misses, at about 4.4 s, resolving the promise
        // false. It is settled on the Timer thread, not the main thread.
        if (requestCode == 101) {
            var count = 0
            // This Timer is local and is not added to pollTimers, so onDestroy does not cancel it,
            // and each code-101 result starts another one.
            val timer = Timer()
            timer.scheduleAtFixedRate(object : java.util.TimerTask() {
                override fun run() {
                    if (Environment.isExternalStorageManager()) {
                        pendingStoragePromise?.resolve(true)
                        timer.cancel()
                    } else {
                        count++
                        if (count >= 15) { timer.cancel(); pendingStoragePromise?.resolve(false) }
                    }
                }
            }, 200, 300)
        }
        // A RESULT_OK is left alone here, because the poll in uninstallApp resolves true once the
        // package is really gone.
        if (requestCode == 102 && resultCode != Activity.RESULT_OK) {
            pendingUninstallPromise?.resolve(false)
            pendingUninstallPromise = null
        }
    }

    /**
     * Returns a content Uri string from Q onward or an absolute file path before Q. It returns
     * null on a non-200 response, an empty download, a failed insert or any exception. The
     * connection is disconnected in finally, including on the early returns.
     */
    fun saveImageFromUrl(url: String, fileName: String): String? {
        val ext = fileName.substringAfterLast(".").lowercase()
        // The stored extension is normalised from fileName: "photo.PNG" becomes "photo.png", and
        // "photo.gif" becomes "photo.jpg". A name with no dot uses the whole name as the
        // extension, which falls to jpg, so "photo" becomes "photo.jpg".
        val finalExt = when (ext) { "png" -> "png"; "webp" -> "webp"; else -> "jpg" }
        val finalFileName = "${fileName.substringBeforeLast(".")}.${finalExt}"

        // Interned strings with the same content are one object, so two calls for the same final
        // name run one at a time, and the second finds the first's entry through findImageUri.
        val lock = finalFileName.intern()
        synchronized(lock) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The reuse check runs only from Q onward; before Q an existing file of the same
                // name is overwritten by the download.
                val existingUri = findImageUri(finalFileName)
                if (existingUri != null) return existingUri.toString()
            }
            
            var conn: HttpURLConnection? = null
            return try {
                val connection = URL(url).openConnection() as HttpURLConnection
                conn = connection
                connection.apply { connectTimeout = 15000; readTimeout = 20000; requestMethod = "GET"; connect() }
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return null

                // Before Q the file is written straight into the public Pictures directory, and
                // MediaScannerConnection is then asked to add it to the gallery.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val legacyDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "gbyteTransfer_img")
                    if (!legacyDir.exists()) legacyDir.mkdirs()
                    
                    val destFile = File(legacyDir, finalFileName)
                    FileOutputStream(destFile).use { out -> connection.inputStream.use { it.copyTo(out, 8192); out.flush() } }
                    
                    // A zero-length file counts as a failure and is deleted so that no empty entry
                    // stays in the folder.
                    if (destFile.exists() && destFile.length() > 0L) {
                        MediaScannerConnection.scanFile(this, arrayOf(destFile.absolutePath), null, null)
                        return destFile.absolutePath
                    } else {
                        destFile.delete()
                        return null
                    }
                } else {
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DISPLAY_NAME, finalFileName)
                        put(MediaStore.Images.Media.MIME_TYPE, imageMimeType(finalExt))
                        put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/gbyteTransfer_img")
                        // IS_PENDING=1 keeps the new row hidden from other apps while it is
                        // written; the update below sets it to 0 once the copy finishes.
                        put(MediaStore.Images.Media.IS_PENDING, 1)
                    }
                    
                    val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
                    
                    try {
                        val outputStream = contentResolver.openOutputStream(uri)
                        if (outputStream == null) {
                            contentResolver.delete(uri, null, null)
                            return null
                        }

                        outputStream.use { out -> connection.inputStream.use { it.copyTo(out, 8192); out.flush() } }

                        // The same ContentValues is cleared and reused so that the update sends
                        // only the IS_PENDING change.
                        values.clear()
                        values.put(MediaStore.Images.Media.IS_PENDING, 0)
                        contentResolver.update(uri, values, null, null)

                        // The size is checked after the row is published, and a zero or unknown
                        // length deletes it again.
                        val checkSize = getUriFileSize(uri)
                        if (checkSize > 0L) {
                            return uri.toString()
                        } else {
                            contentResolver.delete(uri, null, null)
                            return null
                        }
                    } catch (e: Exception) {
                        // Drop the half-written entry
                        contentResolver.delete(uri, null, null)
                        null
                    }
                }
            } catch (e: Exception) { null } finally { conn?.disconnect() }
        }
    }

    /**
     * Follows the same steps as saveImageFromUrl, but with video folders, a 30 s read timeout and
     * a 64 KiB copy buffer. The extension is taken from the URL, not from fileName.
     */
    fun saveVideoFromUrl(url: String, fileName: String): String? {
        val ext = url.substringAfterLast(".").substringBefore("?").lowercase()
        val finalExt = if (ext.length > 5) "mp4" else ext
        val finalFileName = "${fileName.substringBeforeLast(".")}.$finalExt"
        
        // Locks on the interned final name, like saveImageFromUrl; an image and a video with the
        // same final name share one lock.
        val lock = finalFileName.intern()
        synchronized(lock) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val existingUri = findVideoUri(finalFileName)
                if (existingUri != null) return existingUri.toString()
            }

            var conn: HttpURLConnection? = null
            return try {
                val connection = URL(url).openConnection() as HttpURLConnection
                conn = connection
                connection.apply { connectTimeout = 15000; readTimeout = 30000; requestMethod = "GET"; connect() }
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return null

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    val legacyDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "gbyteTransfer_video")
                    if (!legacyDir.exists()) legacyDir.mkdirs()
                    
                    val destFile = File(legacyDir, finalFileName)
                    FileOutputStream(destFile).use { out -> connection.inputStream.use { it.copyTo(out, 65536); out.flush() } }
                    
                    if (destFile.exists() && destFile.length() > 0L) {
                        MediaScannerConnection.scanFile(this, arrayOf(destFile.absolutePath), null, null)
                        return destFile.absolutePath
                    } else {
                        destFile.delete()
                        return null
                    }
                } else {
                    val values = ContentValues().apply {
                        put(MediaStore.Video.Media.DISPLAY_NAME, finalFileName)
                        put(MediaStore.Video.Media.MIME_TYPE, videoMimeType(finalExt))
                        put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/gbyteTransfer_video")
                        put(MediaStore.Video.Media.IS_PENDING, 1)
                    }
                    
                    // Any failure after this insert deletes the row, so no pending entry is left
                    // behind.
                    val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return null
                    
                    try {
                        // 打开文件流写入数据
                        val outputStream = contentResolver.openOutputStream(uri)
                        if (outputStream == null) {
                            contentResolver.delete(uri, null, null)
                            return null
                        }

                        // 下载数据
                        outputStream.use { out -> connection.inputStream.use { it.copyTo(out, 65536); out.flush() } }

                        values.clear()
                        values.put(MediaStore.Video.Media.IS_PENDING, 0)
                        contentResolver.update(uri, values, null, null)

                        val checkSize = getUriFileSize(uri)
                        if (checkSize > 0L) {
                            return uri.toString()
                        } else {
                            contentResolver.delete(uri, null, null)
                            return null
                        }
                    } catch (e: Exception) {
                        // Drop the half-written entry
                        contentResolver.delete(uri, null, null)
                        null
                    }
                }
            } catch (e: Exception) { null } finally { conn?.disconnect() }
        }
    }

    /**
     * Runs the Activity's own onCreate and then the React delegate's init task.
     */
    fun handleCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val initTask = androidx.fragment.app.v_2(23, reactDelegate)
        e0.d_2.c("ReactActivityDelegate.onCreate::init")
        // Trace.endSection runs in finally, so it still runs when the init task throws.
        try {
            initTask.run()
        } finally {
            Trace.endSection()
        }
        if (Build.VERSION.SDK_INT >= 36 && applicationInfo.targetSdkVersion >= 36) {
            k().a(this, backCallback)
        }
    }

    /**
     * handleCreate runs after q().A_3 is set and before any other setup, so the React delegate is
     * initialised before billing and the permission polls begin.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        q().A_3 = B6.b_2()

        handleCreate(savedInstanceState)

        // The first "transfer" preferences instance is kept in a static field and reused by later
        // instances.
        if (com.facebook.imagepipeline.nativecode.c_2.e == null) {
            // The preferences are stored only when the static field is still null.
            com.facebook.imagepipeline.nativecode.c_2.e = getSharedPreferences("transfer", MODE_PRIVATE)
        }

        // 初始化 deviceId
        deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

        Log.d("openApp_main", "$deviceId:")

        // 初始化 GPlay 内购
        val builder = androidx.emoji2.text.f_2(this)
        builder.c = PurchaseUpdateListener(this)
        builder.a = z2.c_2(10)
        if (builder.c == null) {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        }
        if (builder.a == null) {
            throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
        }
        val client: g2.a_2
        if (builder.c != null) {
            val pendingParams = builder.a as z2.c_2
            val listener = builder.c as PurchaseUpdateListener
            // builder.a() chooses between g2.v_2 and g2.a_2; both take the same parameters, the
            // activity and the listener.
            client = if (builder.a()) g2.v_2(pendingParams, this, listener) else g2.a_2(pendingParams, this, listener)
        } else {
            val pendingParams = builder.a as z2.c_2
            client = if (builder.a()) g2.v_2(pendingParams, this) else g2.a_2(pendingParams, this)
        }
        billingClient = client

        // A BillingSetupListener for this activity is passed to the client's f call right after
        // the client is stored in billingClient.
        client.f(BillingSetupListener(this))

        if (!canInstallPackages()) {
            // Polls every 500 ms from the start until the install permission is granted, the
            // check throws or onDestroy cancels it. On success the app's launch intent is started
            // with REORDER_TO_FRONT, and this instance finishes one second later.
            val timer = Timer().also { pollTimers.add(it) }

            // Poll until installing packages is allowed, then bring the app back
            timer.scheduleAtFixedRate(object : java.util.TimerTask() {
                override fun run() {
                    try {
                        if (!canInstallPackages()) {
                            return
                        }
                        timer.cancel()

                        // getLaunchIntentForPackage can return null; then nothing is started and
                        // this activity stays open.
                        val intent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
                            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        }

                        if (intent != null) {
                            startActivity(intent)
                            // finish is posted to the main looper because this TimerTask runs on
                            // the Timer's own thread.
                            Handler(Looper.getMainLooper()).postDelayed({
                                finish()
                            }, 1000)
                        }
                        return
                    } catch (e: Exception) {
                        // Any exception cancels the poll for good, and no retry follows.
                        timer.cancel()
                    }
                }
            }, 0, 500)
        }

        // A launch intent with "restarted" set to true skips the all-files poll below; a missing
        // extra counts as false.
        val needCheck = !intent.getBooleanExtra("restarted", false)

        // Environment.isExternalStorageManager exists only from API 30 (R), so the poll is limited
        // to those versions.
        if (needCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                val timer = Timer().also { pollTimers.add(it) }

                // Poll until all-files access is granted, then bring the app back
                timer.scheduleAtFixedRate(object : java.util.TimerTask() {
                    override fun run() {
                        try {
                            if (!Environment.isExternalStorageManager()) {
                                return
                            }
                            timer.cancel()

                            val intent =
                                    packageManager.getLaunchIntentForPackage(packageName)?.apply {
                                        addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                        addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                    }

                            if (intent != null) {
                                startActivity(intent)
                                Handler(Looper.getMainLooper()).postDelayed({
                                    finish()
                                }, 1000)
                            }
                            return
                        } catch (e: Exception) {
                            timer.cancel()
                        }
                    }
                }, 0, 500)
            }
        }
    }

    /** 检查是否可以安装非 Google Play 的 APK */
    fun canInstallPackages(): Boolean {
        // canRequestPackageInstalls exists from API 26 (O); below that this always returns true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            packageManager.canRequestPackageInstalls()
        } else {
            true // Android 8.0 以下默认允许
        }
    }

    /**
     * Always reports success and isActive as true; the purchase contributes only the first entry
     * of purchase.a().
     */
    fun onPurchasesCompleted(
            purchase: Purchase,
            promise: Promise
    ) {
        val result = Arguments.createMap()

        result.putBoolean("success", true)

        result.putBoolean("isActive", true)

        // With deviceId "abc" and first entry "pro" the value is "abc_pro". An empty purchase.a()
        // gives null there, so the value becomes "abc_null".
        result.putString("productId", "${deviceId}_${purchase.a().firstOrNull()}")

        promise.resolve(result)
    }

    /** 卸载应用 - 启动系统卸载界面并监听卸载结果 */
    fun uninstallApp(packageName: String, promise: Promise) {
        // Resolves true at once if the package is not installed. Otherwise it resolves true when
        // polling finds the package gone, or false when the uninstall screen returns without
        // removing it. It rejects only if launching the uninstall screen throws.
        try {
            // 检查应用是否已安装
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // and that case is treated as already uninstalled.
                packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                // 应用未安装
                promise.resolve(true)
                return
            }

            // 使用 ACTION_UNINSTALL_PACKAGE 直接弹出卸载确认框
            val intent =
                    Intent(Intent.ACTION_UNINSTALL_PACKAGE).apply {
                        data = Uri.parse("package:$packageName")
                        // EXTRA_RETURN_RESULT makes the uninstall screen report back to
                        // onActivityResult with request code 102.
                        putExtra(Intent.EXTRA_RETURN_RESULT, true)
                    }

            // 启动卸载界面; its result (102) settles the promise false if the package stays
            pendingUninstallPromise = promise
            // The promise is stored before the screen starts, so a quick cancel result can find
            // it.
            startActivityForResult(intent, 102)
            
            // 定时检查应用是否已卸载
            val timer = Timer()
            // Polls every 500 ms after a 500 ms delay. The timer stops when the package
            // disappears, or once a cancelled uninstall screen has settled the promise.
            timer.scheduleAtFixedRate(object : java.util.TimerTask() {
                override fun run() {
                    try {
                        packageManager.getPackageInfo(packageName, 0)
                        // 应用仍然存在，继续等待
                        if (pendingUninstallPromise == null) timer.cancel()
                    } catch (e: PackageManager.NameNotFoundException) {
                        // 应用已卸载
                        timer.cancel()
                        // The local promise is resolved, not the field, so the result still
                        // arrives after another call has replaced pendingUninstallPromise.
                        promise.resolve(true)
                    }
                }
            }, 500, 500) // 每0.5秒检查一次
            
        } catch (e: Exception) {
            Log.d("openApp_main", "卸载出错:", e)
            // Only failures while checking or launching land here; failures inside the TimerTask
            // stay on the Timer thread.
            promise.reject("UNINSTALL_ERROR", "启动卸载失败: ${e.message}", e)
        }
    }

    /**
     * Forwards focus changes to the React context. When the context is not ready, the call is
     * passed to hostImpl.g instead.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val hostDelegate = reactDelegate.e as C_2
        if (E3.d_2.a()) {
            val host = hostDelegate.e as s3.h?
            if (host != null) {
                val hostImpl = host as ReactHostImpl
                val context = hostImpl.c()
                if (context != null) {
                    context.onWindowFocusChange(hasFocus)
                    return
                }
                hostImpl.g(null, "onWindowFocusChange(hasFocus = \"$hasFocus\")",
                        "Tried to access onWindowFocusChange while context is not ready")
            }
        }
    }

    /**
     * Stores the listener in reactDelegate.c before asking the system, so it is in place when
     * onRequestPermissionsResult arrives.
     */
    override fun M(permissions: Array<String>, requestCode: Int, listener: m_2) {
        reactDelegate.c = listener
        (reactDelegate.b as MainActivity).requestPermissions(permissions, requestCode)
    }

    /**
     * Only acts when the host has a context. The font-scale relayout runs behind a feature flag,
     * and the new configuration is then passed to AppearanceModule.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val hostDelegate = reactDelegate.e as C_2
        if (E3.d_2.a()) {
            val host = hostDelegate.e as s3.h?
            if (host != null) {
                // checkNotNull throws IllegalStateException if the delegate has no activity.
                val activity = checkNotNull(hostDelegate.b as MainActivity?)
                val hostImpl = host as ReactHostImpl
                val context = hostImpl.c()
                if (context != null) {
                    if ((E3.d_2.b as E3.c_2).enableFontScaleChangesUpdatingLayout()) {
                        // R7.b_2.T(1.0) is read before and after I7.l_2.n(context); a different
                        // value makes every surface view in hostImpl.h_2 call requestLayout. The
                        // set is read under its own lock.
                        val previousScale = R7.b_2.T(1.0)
                        I7.l_2.n(context)
                        // Relayout all surfaces when the font scale changed
                        if (previousScale != R7.b_2.T(1.0)) {
                            synchronized(hostImpl.h_2) {
                                for (surface in hostImpl.h_2 as HashSet<A_2>) {
                                    val view: View? = surface.c.get() as B_2?
                                    view?.requestLayout()
                                }
                            }
                        }
                    }
                    // getNativeModule may return null, and then the appearance update is skipped.
                    val appearanceModule = context.getNativeModule(AppearanceModule::class.java)
                    if (appearanceModule != null) {
                        appearanceModule.onConfigurationChanged(activity)
                        return
                    }
                }
            }
        }
    }

    /**
     * backCallback.h is called with false before super.onBackPressed and with true after it, so
     * the default back handling runs between the two calls.
     */
    override fun a() {
        backCallback.h(false)
        super.onBackPressed()
        backCallback.h(true)
    }

    /**
     * Runs the Activity's own onPause first, then moves the host's lifecycle state to
     * BEFORE_RESUME whether or not a context exists.
     */
    override fun onPause() {
        super.onPause()
        val hostDelegate = reactDelegate.e as C_2
        if (E3.d_2.a()) {
            val host = hostDelegate.e as s3.h?
            if (host != null) {
                val activity = hostDelegate.b as MainActivity?
                val hostImpl = host as ReactHostImpl
                hostImpl.n.a("onHostPause(activity)", null)
                val currentActivity = hostImpl.b()
                // An identity mismatch is logged through x2.a_2.r when the skip flag is on;
                // otherwise it is passed to the assertion in com.facebook.react.uimanager.C_2.b.
                if (currentActivity != null) {
                    val isCurrent = activity === currentActivity
                    if (!isCurrent) {
                        val message = "Pausing an activity that is not the current activity, this is incorrect! Current activity: " +
                                currentActivity.javaClass.simpleName + " Paused activity: " +
                                (if (activity == null) "null" else "MainActivity")
                        if ((E3.d_2.b as E3.c_2).skipActivityIdentityAssertionOnHostPause()) {
                            x2.a_2.r("ReactHost", "onHostPause(activity)", message)
                        } else {
                            com.facebook.react.uimanager.C_2.b(isCurrent, message)
                        }
                    }
                }
                // handleResume sets hostImpl.p to this activity, and pausing clears it.
                hostImpl.p = null
                val lifecycleManager = hostImpl.o
                val context = hostImpl.c()
                val stateTracker = lifecycleManager.q as E6.a_2
                if (context != null) {
                    // A context still in the first state is resumed and then paused, so it always
                    // sees a matched pair. A resumed one is only paused, and other states need
                    // nothing.
                    when (lifecycleManager.r_3 as LifecycleState) {
                        LifecycleState.BEFORE_CREATE -> {
                            stateTracker.a("ReactContext.onHostResume()", null)
                            context.onHostResume(currentActivity)
                            stateTracker.a("ReactContext.onHostPause()", null)
                            context.onHostPause()
                        }
                        LifecycleState.RESUMED -> {
                            stateTracker.a("ReactContext.onHostPause()", null)
                            context.onHostPause()
                        }
                        else -> {}
                    }
                }
                lifecycleManager.r_3 = LifecycleState.BEFORE_RESUME
            }
        }
    }

    /**
     * Forwards the hint only when the host has a context; the safe call skips it otherwise.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        val hostDelegate = reactDelegate.e as C_2
        if (E3.d_2.a()) {
            val host = hostDelegate.e as s3.h?
            if (host != null) {
                val activity = hostDelegate.b as MainActivity?
                val hostImpl = host as ReactHostImpl
                hostImpl.n.a("onUserLeaveHint(activity)", null)
                val context = hostImpl.c()
                context?.onUserLeaveHint(activity)
            }
        }
    }

    /**
     * A result is handled at once only while the host state is RESUMED. Otherwise it is stored in
     * reactDelegate.d, replacing any earlier stored result, and handleResume runs it. With no host
     * the state counts as BEFORE_CREATE, so the result is deferred. This throws unless
     * reactDelegate.a is set.
     */
    fun handleRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val activity: Activity = reactDelegate.b as MainActivity
        // The callback captures the request code, permissions and results, so it can run later
        // from handleResume with the same values.
        val permissionsCallback = s3.e_2(reactDelegate, requestCode, permissions, grantResults)
        if (!reactDelegate.a) {
            throw RuntimeException("You should not use ReactNativeHost directly in the New Architecture")
        }
        // The host is read from MainApplication.reactHost rather than from reactDelegate.e, so its
        // lifecycle state decides between running at once and deferring.
        val host = (activity.application as MainApplication).reactHost as s3.h?
        val state = if (host != null) (host as ReactHostImpl).o.r_3 as LifecycleState else LifecycleState.BEFORE_CREATE
        // Deliver right away when resumed, otherwise on the next resume
        if (state == LifecycleState.RESUMED) {
            permissionsCallback.invoke()
            return
        }
        reactDelegate.d = permissionsCallback
    }

    /**
     * Every grant must be PackageManager.PERMISSION_GRANTED. all() is true on an empty array, so an
     * empty grantResults resolves the promise true. Each promise is cleared after use, so a second
     * result with the same code resolves nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        handleRequestPermissionsResult(requestCode, permissions, grantResults)
        // If handleRequestPermissionsResult throws, none of the promises below are resolved. Codes
        // other than 201, 202 and 203 are only passed to the React delegate.
        when (requestCode) {
            201 -> { val ok = grantResults.all { it == PackageManager.PERMISSION_GRANTED }; audioPermissionPromise?.resolve(ok); audioPermissionPromise = null }
            202 -> { val ok = grantResults.all { it == PackageManager.PERMISSION_GRANTED }; photoPermissionPromise?.resolve(ok); photoPermissionPromise = null }
            203 -> { val ok = grantResults.all { it == PackageManager.PERMISSION_GRANTED }; contactsPermissionPromise?.resolve(ok); contactsPermissionPromise = null }
        }
    }

    /**
     * Runs the Activity's own onResume, marks the React host resumed and then runs any deferred
     * permission callback.
     */
    fun handleResume() {
        super.onResume()
        val hostDelegate = reactDelegate.e as C_2
        val activity = hostDelegate.b as MainActivity?
        if (activity !is a_2) {
            // A null activity fails with a NullPointerException from !! before this message is
            // built.
            throw ClassCastException("Host Activity `" + activity!!.javaClass.simpleName +
                    "` does not implement DefaultHardwareBackBtnHandler")
        }
        if (E3.d_2.a()) {
            val host = hostDelegate.e as s3.h?
            if (host != null) {
                val hostImpl = host as ReactHostImpl
                // onPause clears this field again.
                hostImpl.p = activity
                hostImpl.n.a("onHostResume(activity)", null)
                hostImpl.h(activity)
                hostImpl.t?.setCurrentWindow(activity.window)
                val lifecycleManager = hostImpl.o
                val context = hostImpl.c()
                val currentState = lifecycleManager.r_3 as LifecycleState
                // Resume runs only when the state is not already RESUMED. The state becomes
                // RESUMED even when there is no context yet, so a later context is not resumed
                // here.
                if (currentState != LifecycleState.RESUMED) {
                    if (context != null) {
                        (lifecycleManager.q as E6.a_2).a("ReactContext.onHostResume()", null)
                        context.onHostResume(activity)
                    }
                    lifecycleManager.r_3 = LifecycleState.RESUMED
                }
            }
        }
        // Deliver a permission result that arrived while paused
        val pendingCallback = reactDelegate.d as s3.e_2?
        if (pendingCallback != null) {
            pendingCallback.invoke()
            // Cleared after it runs, so the next resume does not deliver the same result again.
            reactDelegate.d = null
        }
    }

    /**
     * The update manager is told only after the React host has been resumed.
     */
    override fun onResume() {
        handleResume()
        ApkUpdateManager.instance?.onActivityResume()
    }

    /**
     * Stops and detaches the React surface, or releases the root view when E3.d_2.a() is false,
     * then releases the host if this activity is still its current one.
     */
    fun handleDestroy() {
        super.onDestroy()
        val hostDelegate = reactDelegate.e as C_2
        if (E3.d_2.a()) {
            val surface = hostDelegate.f as A_2?
            if (surface != null) {
                // A surface with no attached host is reported through z2.c_2.j and not stopped.
                val hostImpl = surface.a()
                if (hostImpl == null) {
                    z2.c_2.j(IllegalStateException("Trying to call ReactSurface.stop(), but no ReactHost is attached."))
                } else {
                    val stopAction = "stopSurface(surfaceId = " + surface.a.surfaceId + ")"
                    hostImpl.n.a(stopAction, "Schedule")
                    hostImpl.n.a("detachSurface(surfaceId = " + surface.a.surfaceId + ")", null)
                    // The surface leaves hostImpl.h_2 under the set's lock before the stop is
                    // scheduled, so a concurrent relayout in onConfigurationChanged no longer
                    // reaches it.
                    synchronized(hostImpl.h_2) {
                        hostImpl.h_2.remove(surface)
                    }
                    // The stop task is chained onto hostImpl.i.a() and runs on hostImpl.d, so it
                    // finishes after this method returns.
                    val executor = hostImpl.d
                    val stopTask = j4.i_2(hostImpl, stopAction, surface, 1)
                    (hostImpl.i.a() as k4.g).g(j_2(hostImpl, stopAction, stopTask, 1), executor).b(p_2(1), k4.b_2.b)
                }
            }
            // The surface reference is cleared even when no host was attached to it.
            hostDelegate.f = null
        } else {
            // UiThreadUtil.assertOnUiThread fails when this runs off the main thread.
            val rootView = hostDelegate.c as q_2?
            if (rootView != null) {
                UiThreadUtil.assertOnUiThread()
                rootView.t = false
                hostDelegate.c = null
            }
        }
        if (E3.d_2.a()) {
            val host = hostDelegate.e as s3.h?
            if (host != null) {
                val activity = hostDelegate.b as MainActivity?
                val hostImpl = host as ReactHostImpl
                hostImpl.n.a("onHostDestroy(activity)", null)
                // A different current activity means a newer activity owns the host, so its
                // context, activity and window stay in place.
                if (hostImpl.b() === activity) {
                    val context = hostImpl.c()
                    hostImpl.o.n(context)
                    hostImpl.h(null)
                    hostImpl.t?.setCurrentWindow(null)
                }
            }
        }
    }

    override fun onDestroy() {
        handleDestroy()
        // Only the two permission polls started in onCreate are in this list; timers from
        // onActivityResult and uninstallApp are not cancelled here.
        pollTimers.forEach { it.cancel() }
        billingClient?.b()
    }

    /**
     * With a host, the intent goes to React and super.onNewIntent is skipped; without a host only
     * super runs.
     */
    override fun onNewIntent(intent: Intent) {
        val hostDelegate = reactDelegate.e as C_2
        if (E3.d_2.a()) {
            val host = hostDelegate.e as s3.h?
            if (host != null) {
                val hostImpl = host as ReactHostImpl
                val context = hostImpl.c()
                if (context != null) {
                    val action = intent.action
                    val data = intent.data
                    // Only a VIEW or NDEF_DISCOVERED intent with data emits the new-intent event;
                    // every intent is still passed to context.onNewIntent.
                    if (data != null && (Intent.ACTION_VIEW == action
                                    || NfcAdapter.ACTION_NDEF_DISCOVERED == action)) {
                        context.getNativeModule(DeviceEventManagerModule::class.java)?.emitNewIntentReceived(data)
                    }
                    context.onNewIntent(hostImpl.b(), intent)
                    return
                }
                // When the context is not ready the intent is passed to hostImpl.g and then
                // dropped.
                hostImpl.g(null, "onNewIntent(intent = \"$intent\")",
                        "Tried to access onNewIntent while context is not ready")
                return
            }
        }
        super.onNewIntent(intent)
    }

    /**
     * Sends the back press to JavaScript when the DeviceEventManagerModule can be found; otherwise
     * the default back handling runs.
     */
    override fun onBackPressed() {
        val hostDelegate = reactDelegate.e as C_2
        if (E3.d_2.a()) {
            val host = hostDelegate.e as s3.h?
            if (host != null) {
                val hostImpl = host as ReactHostImpl
                UiThreadUtil.assertOnUiThread()
                val instance = hostImpl.j
                if (instance != null) {
                    // The module is looked up by the name in its H3.a_2 annotation; a missing
                    // annotation or module leads to the fallback below.
                    val annotation = DeviceEventManagerModule::class.java.getAnnotation(H3.a_2::class.java)
                    val module = (if (annotation != null) instance.d(annotation.name) else null) as DeviceEventManagerModule?
                    if (module != null) {
                        module.emitHardwareBackPressed()
                        return
                    }
                }
            }
        }
        super.onBackPressed()
    }

    /**
     * Dev support counts only when c() is true and it is not an m_2.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        val hostDelegate = reactDelegate.e as C_2
        // Stays null without a reload recognizer, and becomes true only on the second R press
        // within the window.
        var reloadRequested: Boolean? = null
        val devSupport: B3.c_2? = if (E3.d_2.a()) {
            (hostDelegate.e as s3.h?)?.let { (it as ReactHostImpl).f }
        } else {
            null
        }
        // Keys are handled only when dev support is enabled. KEYCODE_MENU is consumed here.
        if (devSupport != null && devSupport.c() && devSupport !is com.facebook.react.devsupport.m_2) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true
            }
            val reloadRecognizer = hostDelegate.d as K_2?
            if (reloadRecognizer != null) {
                val currentFocus = (hostDelegate.b as MainActivity).currentFocus
                var doubleTapped = false
                // Two presses of R within 200 ms count as a reload request
                if (keyCode == KeyEvent.KEYCODE_R && currentFocus !is EditText) {
                    // KEYCODE_R sets a flag that a posted task resets after 200 ms. A second
                    // R inside that window is consumed. It is ignored while an EditText has focus,
                    // so typing "rr" is not caught.
                    if (reloadRecognizer.b) {
                        reloadRecognizer.b = false
                        doubleTapped = true
                    } else {
                        reloadRecognizer.b = true
                        Handler(Looper.getMainLooper())
                                .postDelayed(com.facebook.react.devsupport.d_2(2, reloadRecognizer), 200L)
                    }
                }
                // A single R press, or any other key, sets this to false, so the event still
                // reaches super.
                reloadRequested = doubleTapped
            }
            if (reloadRequested == true) {
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        val hostDelegate = reactDelegate.e as C_2
        // KEYCODE_BACK and KEYCODE_MEDIA_FAST_FORWARD are consumed on long press when dev support
        // is present.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) && E3.d_2.a()) {
            val host = hostDelegate.e as s3.h?
            if (host != null) {
                val devSupport = (host as ReactHostImpl).f
                if (devSupport != null && devSupport !is com.facebook.react.devsupport.m_2) {
                    devSupport.q()
                    return true
                }
            }
        }
        return super.onKeyLongPress(keyCode, event)
    }

    /**
     * FAST_FORWARD is consumed on key-down only while dev support exists.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val hostDelegate = reactDelegate.e as C_2
        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && E3.d_2.a()) {
            val host = hostDelegate.e as s3.h?
            if ((if (host != null) (host as ReactHostImpl).f else null) != null) {
                // startTracking is what lets the system deliver the later onKeyLongPress for this
                // key.
                event.startTracking()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // ============================================================
    // ====== 联系人同步 ======
    // ============================================================

    fun importContacts(list: ArrayList<Map<String, Any?>>, callback: ModuleBinaryOperator): ContactSyncResult {
        // Returns counts of imported, duplicate and skipped contacts plus the contacts whose
        // insert failed. callback gets (processed, total) once per input contact. An exception
        // from applyBatch is not caught and leaves this method.
        val total = list.size
        var importedCount = 0
        var duplicateCount = 0
        var skippedCount = 0
        val failedList = mutableListOf<Map<String, Any?>>()
        var processedCount = 0

        // Each chunk of at most 50 contacts becomes one applyBatch call, and the account is looked
        // up again for every chunk.
        for (batch in list.chunked(50)) {
            val ops = ArrayList<ContentProviderOperation>()
            var account: Account? = null
            try {
                // An account of type "com.google" is preferred, then the first account. With none,
                // or if the lookup throws, the account name and type are stored as "".
                val accounts = AccountManager.get(this).accounts
                account = accounts.firstOrNull { it.type == "com.google" }
                    ?: if (accounts.isNotEmpty()) accounts[0] else null
            } catch (e: Exception) { }

            // Index of each pending raw-contact insert in ops, and the contact it belongs to
            val pendingOpIndexes = ArrayList<Int>()
            val pendingContacts = ArrayList<Map<String, Any?>>()

            for (map in batch) {
                val firstName = map["firstName"] as? String ?: ""
                val lastName = map["lastName"] as? String ?: ""
                val emails = (map["emails"] as? List<*>)?.filterIsInstance<Map<String, Any?>>() ?: emptyList()
                val phones = (map["phones"] as? List<*>)?.filterIsInstance<Map<String, Any?>>() ?: emptyList()

                // 跳过空联系人
                if (firstName.isEmpty() && lastName.isEmpty() && emails.isEmpty() && phones.isEmpty()) {
                    // Skipped and duplicate contacts report progress at once, while inserted ones
                    // report only after their batch is applied, so within a chunk the order of
                    // callbacks can differ from the input order.
                    skippedCount++
                    processedCount++
                    callback.invoke(processedCount, total)
                    continue
                }

                // contactExists sees only data already in the provider, so two identical entries
                // in the same batch are both inserted.
                if (contactExists(firstName, lastName, emails, phones)) {
                    duplicateCount++
                    processedCount++
                    callback.invoke(processedCount, total)
                    continue
                }

                // rawId is the index of the raw-contact insert inside ops, and the back references
                // use it as the new row's id. For a first contact with a name, one email and one
                // phone, ops 0 to 3 belong to it and the next contact's raw insert is at index 4.
                val rawId = ops.size
                pendingOpIndexes.add(rawId)
                pendingContacts.add(mapOf("firstName" to firstName, "lastName" to lastName, "emails" to emails, "phones" to phones))
                // A contact with no name and only empty email or phone fields passes the skip
                // check and is still inserted as a raw contact with no data rows.
                ops.add(
                    ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account?.name ?: "")
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account?.type ?: "")
                        .build()
                )

                if (firstName.isNotEmpty() || lastName.isNotEmpty()) {
                    val nameOp = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)

                    if (firstName.isNotEmpty()) {
                        nameOp.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, firstName)
                    }
                    if (lastName.isNotEmpty()) {
                        nameOp.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lastName)
                    }
                    ops.add(nameOp.build())
                }

                // Emails whose "field" is missing, not a String or empty add no row, and every
                // stored email gets TYPE_OTHER.
                for (email in emails) {
                    val emailAddr = email["field"] as? String
                    if (!emailAddr.isNullOrEmpty()) {
                        ops.add(
                            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Email.DATA, emailAddr)
                                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER)
                                .build()
                        )
                    }
                }

                for (phone in phones) {
                    val phoneNumber = phone["field"] as? String
                    val labelKey = phone["label"] as? String ?: ""
                    if (!phoneNumber.isNullOrEmpty()) {
                        // Labels match ignoring case, so "mobile" gives TYPE_MOBILE; any other or
                        // missing label gives TYPE_OTHER.
                        val phoneType = when {
                            labelKey.equals("MOBILE", ignoreCase = true) -> ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                            labelKey.equals("HOME", ignoreCase = true) -> ContactsContract.CommonDataKinds.Phone.TYPE_HOME
                            labelKey.equals("WORK", ignoreCase = true) -> ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                            else -> ContactsContract.CommonDataKinds.Phone.TYPE_OTHER
                        }
                        ops.add(
                            ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phoneType)
                                .build()
                        )
                    }
                }
            }

            if (ops.isNotEmpty()) {
                // Results come back in the same order as ops, so results[opIndex] belongs to that
                // contact's raw-contact insert.
                val results = contentResolver.applyBatch(ContactsContract.AUTHORITY, ops)
                for (i in pendingOpIndexes.indices) {
                    val opIndex = pendingOpIndexes[i]
                    // A missing or null result Uri counts as failed, and the contact's stored map
                    // is added to failedList.
                    if (opIndex < results.size && results[opIndex].uri != null) {
                        importedCount++
                    } else {
                        failedList.add(pendingContacts[i])
                    }
                    processedCount++
                    callback.invoke(processedCount, total)
                }
            }
        }

        return ContactSyncResult(importedCount, duplicateCount, failedList, skippedCount)
    }

    /**
     * Reports a likely duplicate in two passes: a matching first or last name, then, if the new
     * contact has any email or phone, a matching value on one of the same raw contacts. A contact
     * with no name is never a duplicate.
     */
    private fun contactExists(
        firstName: String,
        lastName: String,
        emails: List<Map<String, Any?>>,
        phones: List<Map<String, Any?>>
    ): Boolean {
        if (firstName.isEmpty() && lastName.isEmpty()) return false

        val resolver = contentResolver
        val dataProjection = arrayOf(
            ContactsContract.Data.RAW_CONTACT_ID,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.StructuredName.DATA1,
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME
        )

        // Pass 1: name matching
        val nameWhere = StringBuilder().append("${ContactsContract.Data.MIMETYPE} = ?").append(" AND (")
        val nameArgs = ArrayList<String>()
        nameArgs.add(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
        var hasPrev = false
        if (firstName.isNotEmpty()) {
            nameWhere.append("${ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME} = ?")
            nameArgs.add(firstName)
            hasPrev = true
        }
        if (lastName.isNotEmpty()) {
            if (hasPrev) nameWhere.append(" OR ")
            nameWhere.append("${ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME} = ?")
            nameArgs.add(lastName)
        }
        // For "Ann" and "Lee" the clause becomes "mimetype = ? AND (given = ? OR family = ?)", so
        // "Ann Smith" or "Bob Lee" also counts as a name match.
        nameWhere.append(")")

        val nameCursor = resolver.query(
            ContactsContract.Data.CONTENT_URI,
            dataProjection,
            nameWhere.toString(),
            nameArgs.toTypedArray(),
            null
        )

        val nameMatchIds = mutableSetOf<Long>()
        nameCursor?.use {
            while (it.moveToNext()) {
                nameMatchIds.add(it.getLong(0))
            }
        }

        // Only the raw contact ids are kept from the name rows; they are compared with the email
        // and phone matches at the end.
        if (nameMatchIds.isEmpty()) return false

        // Pass 2: email/phone verification
        if (emails.isEmpty() && phones.isEmpty()) {
            // With no email or phone to check, a name match alone counts as a duplicate.
            return true
        }

        val verifiedIds = mutableSetOf<Long>()

        fun collectForValues(mimeType: String, values: List<String>) {
            if (values.isEmpty()) return
            val placeholders = values.joinToString(",") { "?" }
            // Phone.NUMBER and Email.ADDRESS both refer to the data1 column, so one filter serves
            // both kinds. Matching is exact, so "555-0100" does not match "5550100".
            val where = "${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.CommonDataKinds.Phone.NUMBER} IN ($placeholders)"
            val args = arrayOf(mimeType) + values.toTypedArray()
            resolver.query(
                ContactsContract.Data.CONTENT_URI,
                dataProjection,
                where,
                args,
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    verifiedIds.add(cursor.getLong(0))
                }
            }
        }

        // Values that are missing or not Strings become "", and distinct() merges repeats before
        // the placeholders are built.
        collectForValues(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phones.map { it["field"] as? String ?: "" }.distinct())
        collectForValues(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, emails.map { it["field"] as? String ?: "" }.distinct())

        // True only when one raw contact matched both by name and by a phone or email.
        return nameMatchIds.any { it in verifiedIds }
    }
}
