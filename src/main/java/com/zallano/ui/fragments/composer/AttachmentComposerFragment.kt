/*
 * Adds file, media, photo and cloud-link attachments to a composer's draft and keeps the on-screen
 * attachment list in step with a loader. Pickers, the camera and the cloud choosers are started
 * with request codes, and onActivityResult sends each result to the composer's addAttachment and
 * then clears pendingResult. Storage permission gates the media sheet and the file pickers: a
 * blocked request is parked in showBottomSheet or pendingIntent and replayed from
 * onRequestPermissionsResult. That parked state and the pending photo Uri are kept across
 * recreation by onSaveInstanceState and onCreate. When the composer reports new attachment info,
 * the loader restarts, and onLoadFinished copies its attachments and states into the draft, the
 * adapter and attachmentItems.
 */
package com.zallano.ui.fragments.composer

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import butterknife.ButterKnife
import com.dropbox.chooser.android.DbxChooser
import com.google.android.material.snackbar.Snackbar
import com.microsoft.onedrivesdk.common.Client
import app.links.LinkType
import com.microsoft.onedrivesdk.picker.PickerResult
import com.zallano.R
import com.zallano.asynctasks.CreatePhotoFileTask
import com.zallano.db.loader.ComposerAttachmentLoader
import com.zallano.db.loader.LoaderData
import com.zallano.model.AppError
import com.zallano.model.Attachment
import com.zallano.model.AttachmentInfo
import com.zallano.model.FileSizeAppError
import com.zallano.model.ModelState
import com.zallano.ui.adapters.ComposerAttachmentAdapter
import com.zallano.ui.util.SnackbarHandler
import com.zallano.ui.util.composer.core.AttachmentComposer
import com.zallano.ui.widgets.sheet.media.MediaBottomSheet
import com.zallano.ui.widgets.sheet.menu.MenuBottomSheet
import com.zallano.util.ThemeUtils
import com.zallano.viewmodel.AttachmentUrlViewModel

/**
 * Base for composer screens of type C that take attachments. It is its own loader callback, so the
 * one ATTACHMENT_LOADER is both created and delivered through this instance.
 */
abstract class AttachmentComposerFragment<C : AttachmentComposer<*>> : SubmitComposerFragment<C>(),
    LoaderManager.LoaderCallbacks<Any> {

    /**
     * Builds view intents for attachments opened from the composer. It is scoped to this fragment.
     */
    private val attachmentUrlViewModel: AttachmentUrlViewModel by viewModels()
    /**
     * Content Uri the camera writes into. It is kept until REQ_CREATE_PHOTO_FILE returns, so the
     * photo can then be attached, or the unused file deleted.
     */
    private var pendingFileUri: Uri? = null
    /**
     * Chooser intent waiting for storage permission. It is started and cleared once the permission
     * is granted.
     */
    private var pendingIntent: Intent? = null
    /**
     * Set when the media sheet was asked for without permission, so a later grant reopens the
     * sheet instead of starting pendingIntent.
     */
    private var showBottomSheet = false

    /**
     * If the system says a rationale should be shown, it shows the snackbar whose action asks
     * again. Otherwise it asks straight away, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private fun requestStoragePermission() {
        val activity = requireActivity()
        val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (shouldShowRationale) {
            showPermissionSnackbar(true)
        } else {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQ_PERMISSION_STORAGE)
        }
    }

    private fun hasReadStoragePermission(): Boolean {
        val context = requireContext()
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Camera result. On success the file at pendingFileUri is added at an index equal to
            // the current attachment count, so with 2 attachments it goes to index 2. On cancel
            // the prepared file is deleted through onDeleteFileAction. With no composer or no
            // pending Uri, nothing happens and pendingResult is left as it was.
            REQ_CREATE_PHOTO_FILE -> {
                val attachmentComposer = composer ?: return
                val fileUri = pendingFileUri ?: return
                if (resultCode == Activity.RESULT_OK) {
                    val draft = attachmentComposer.draftController.currentDraft
                    val attachments = draft?.attachments
                    val attachmentSize = attachments?.size ?: DEFAULT_INDEX
                    attachmentComposer.addAttachment(fileUri, attachmentSize)
                } else {
                    attachmentComposer.onDeleteFileAction(fileUri)
                }
                attachmentComposer.pendingResult = false
            }
            REQ_PICK_FILES -> {
                val attachmentComposer = composer ?: return
                if (data == null) return
                if (resultCode != Activity.RESULT_OK) return
                val draft = attachmentComposer.draftController.currentDraft
                val attachments = draft?.attachments
                // Next index to fill. It starts at the attachment count, or 0 with no draft, and
                // grows by one for each added Uri, so several picks get consecutive indices.
                var attachmentSize = attachments?.size ?: DEFAULT_INDEX
                data.data?.let { uri ->
                    attachmentComposer.addAttachment(uri, attachmentSize)
                    attachmentSize++
                }
                data.clipData?.let { clipData ->
                    val selectedItemCount = clipData.itemCount
                    for (index in 0 until selectedItemCount) {
                        val item = clipData.getItemAt(index)
                        // The first pick can appear both in data and in clipData, and skipping it
                        // here avoids attaching it twice. For example, data=A with clip=[A,B] adds
                        // A at n and B at n+1.
                        val itemUri = item.uri.takeIf { uri -> uri != data.data }
                        itemUri?.let { uri ->
                            attachmentComposer.addAttachment(uri, attachmentSize)
                            attachmentSize++
                        }
                    }
                }
                attachmentComposer.pendingResult = false
            }
            REQ_LINK_DROPBOX -> {
                val attachmentComposer = composer ?: return
                if (data == null) return
                if (resultCode != Activity.RESULT_OK) return
                // Dropbox returns one link, which is added without an index.
                DbxChooser.Result(data)
                    .link
                    ?.also { uri ->
                        attachmentComposer.addAttachment(uri)
                    }
                attachmentComposer.pendingResult = false
            }
            REQ_LINK_ONEDRIVE -> {
                val attachmentComposer = composer ?: return
                if (data == null) return
                if (resultCode != Activity.RESULT_OK) return
                val extras = data.extras
                if (extras != null) {
                    val result = PickerResult(extras)
                    // An unknown name, or a missing key that falls back to "none", makes valueOf
                    // throw. That maps to null, and then no link is attached.
                    val linkType = try {
                        LinkType.valueOf(extras.getString("linkType", "none"))
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                    result
                        .takeIf {
                            val hasLink = it.link != null
                            linkType != null && hasLink
                        }
                        ?.link
                        ?.also { uri ->
                            attachmentComposer.addAttachment(uri)
                        }
                }
                attachmentComposer.pendingResult = false
            }
            // Reopens the pick-file menu whatever the result code is.
            REQ_PICK_FILE -> showPickFileMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pending state, so a permission grant or camera result that arrives after
        // the fragment was recreated still finds what it needs.
        savedInstanceState?.run {
            pendingFileUri = getParcelable(EXTRA_FILE_PATH)
            pendingIntent = getParcelable(EXTRA_INTENT)
            showBottomSheet = getBoolean(EXTRA_SHOW_BOTTOM_SHEET)
        }
    }

    override fun onComposerCreated(composer: C) {
        super.onComposerCreated(composer)
        // Observes the intent LiveData with the fragment as owner and starts each intent it emits.
        composer.onOpenAttachmentAction = { attachment ->
            attachmentUrlViewModel.createViewAttachmentIntent(attachment).observe(this) { intent ->
                startActivity(intent)
            }
        }
        // Clicks and previews are not handled here. They are passed through delegate.enqueue to
        // the matching listener method.
        composer.onAttachmentClickAction = { attachment, attachmentInfo ->
            delegate.enqueue { it.onClickAttachment(attachment, attachmentInfo) }
        }
        composer.onPickFileAction = {
            showPickFileMenu()
        }
        composer.onPickMediaAction = ::showMediaBottomSheet
        composer.onUriPreviewAction = { uri, attachment, attachmentInfo, position ->
            delegate.enqueue { it.onClickAttachmentPreview(uri, attachment, attachmentInfo, position) }
        }
        composer.onPathPreviewAction = { path, attachment, attachmentInfo, position ->
            delegate.enqueue { it.onClickAttachmentPreview(path, attachment, attachmentInfo, position) }
        }
        // The delete runs on a new thread, off the UI thread. The context is read when the thread
        // runs, so if the fragment is detached by then, nothing is deleted.
        composer.onDeleteFileAction = { uri ->
            Thread { context?.contentResolver?.delete(uri, null, null) }.start()
        }
        // New info restarts the loader with that info, so onCreateLoader builds a fresh
        // ComposerAttachmentLoader. Null info destroys the loader instead.
        composer.onAttachmentInfoChangedAction = { attachmentInfo ->
            if (attachmentInfo != null) {
                LoaderManager.getInstance(requireActivity()).restartLoader(ATTACHMENT_LOADER, bundleOf(EXTRA_ATTACHMENT_INFO to attachmentInfo), this)
            } else {
                LoaderManager.getInstance(requireActivity()).destroyLoader(ATTACHMENT_LOADER)
            }
        }
    }

    fun showMediaBottomSheet() {
        // Without permission, the sheet is flagged through showBottomSheet and shown from
        // onRequestPermissionsResult after a grant.
        if (hasReadStoragePermission()) {
            MediaBottomSheet(requireActivity()).apply {
                // Selected media are added in order, starting at the draft's current count, the
                // same way as in the REQ_PICK_FILES branch.
                onMediaSelected = { mediaUris ->
                    val attachmentComposer = this@AttachmentComposerFragment.composer
                    if (attachmentComposer != null) {
                        val draft = attachmentComposer.draftController.currentDraft
                        val attachments = draft?.attachments
                        var attachmentSize = attachments?.size ?: DEFAULT_INDEX
                        mediaUris.forEach { uri ->
                            attachmentComposer.addAttachment(uri, attachmentSize)
                            attachmentSize++
                        }
                        attachmentComposer.pendingResult = false
                    }
                }
                // Browse option: a chooser for image and video documents with multi-select, whose
                // result comes back as REQ_PICK_FILES. Without permission the chooser is parked in
                // pendingIntent.
                onPickMedia = {
                    Intent(Intent.ACTION_GET_CONTENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "*/*"
                        putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    }.also { intent ->
                        val targetIntent = Intent.createChooser(intent, null)
                        if (hasReadStoragePermission()) {
                            this@AttachmentComposerFragment.startActivityForResult(targetIntent, REQ_PICK_FILES)
                        } else {
                            this@AttachmentComposerFragment.pendingIntent = targetIntent
                            requestStoragePermission()
                        }
                    }
                }
                onTakePhoto = {
                    startPhotoCapture(this@AttachmentComposerFragment)
                }
            }.show()
        } else {
            showBottomSheet = true
            requestStoragePermission()
        }
    }

    /**
     * With showRetry true, the action asks for the permission again. With false, it opens this
     * app's system settings page, where a permission that can no longer be requested can still be
     * granted.
     */
    fun showPermissionSnackbar(showRetry: Boolean) {
        val activity = requireActivity()
        val message = getString(R.string.snackbar_read_external_storage_explanation)
        val theme = requireContext().theme
        SnackbarHandler.showWithAction(activity, message, Snackbar.LENGTH_LONG, R.string.snackbar_permission_retry,
            ThemeUtils.resolveColor(theme, R.attr.colorAccent)) {
            if (showRetry) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQ_PERMISSION_STORAGE)
            } else {
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().packageName, null)))
            }
        }
    }

    /**
     * Item clicks on the sheet go to handleMenuItemClick with this fragment.
     */
    fun showPickFileMenu() {
        val sheet = MenuBottomSheet.create(requireActivity(), R.menu.pick_file_actions, emptySet())
        val overlayToolbar = resources.getBoolean(R.bool.bottomsheet_overlay_toolbar)
        sheet.bottomSheet.setOverlayToolbar(overlayToolbar)
        sheet.menuView.setIconTintingEnabled(true)
        val title = resources.getString(R.string.bottom_sheet_attachment_title)
        sheet.menuView.setHeaderTitle(title)
        sheet.menuView.setHeaderTitleTextAppearance(R.style.TextAppearance_Twist_BottomSheet_Menu_Title_Dark)
        sheet.onMenuItemClick = { item -> handleMenuItemClick(this, item = item) }
        sheet.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQ_PERMISSION_STORAGE -> {
                // If request is cancelled, the result arrays are empty.
                val isGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                if (isGranted) {
                    // A pending sheet request wins over a parked chooser. The flag is cleared
                    // after the sheet is shown, so a later grant does not reopen it.
                    if (showBottomSheet) {
                        showMediaBottomSheet()
                        showBottomSheet = false
                    } else {
                        pendingIntent?.also { intent ->
                            startActivityForResult(intent, REQ_PICK_FILES)
                            pendingIntent = null
                        }
                    }
                } else {
                    // On denial, a true rationale means the system can still show the dialog, so
                    // the snackbar offers retry. After a permanent refusal it is false, so the
                    // snackbar offers settings.
                    val activity = requireActivity()
                    val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    showPermissionSnackbar(shouldShowRationale)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The composer's own state goes into the same bundle as the pending picker state.
        composer?.saveState(outState)
        with(outState) {
            putParcelable(EXTRA_FILE_PATH, pendingFileUri)
            putParcelable(EXTRA_INTENT, pendingIntent)
            putBoolean(EXTRA_SHOW_BOTTOM_SHEET, showBottomSheet)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)
        // The loader starts only when the composer already has attachment info. initLoader reuses
        // an existing loader with the same id, so a recreated view gets the last result again.
        val attachmentInfo = composer?.attachmentInfo ?: return
        LoaderManager.getInstance(requireActivity()).initLoader(ATTACHMENT_LOADER, bundleOf(EXTRA_ATTACHMENT_INFO to attachmentInfo), this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onLoadFinished(loader: Loader<Any>, data: Any?) {
        (data as LoaderData<Any>?)?.takeIf { d -> d.hasExtras() }?.also { loaderData ->
            loaderData.extras?.get(EXTRA_ERROR)?.let { it as AppError }?.also { error ->
                val errorText = when (error) {
                    is FileSizeAppError -> getString(R.string.file_size_big)
                    else -> error.message
                }
                SnackbarHandler.show(this, errorText, Snackbar.LENGTH_LONG)
            }
            // The loader's extras must hold both the attachment array and the state map under
            // these keys, because these casts do not accept null.
            val attachments = loaderData.extras?.get(EXTRA_ATTACHMENT_ARRAY) as Array<Attachment>
            val attachmentStates = loaderData.extras?.get(EXTRA_STATE) as Map<String, ModelState>
            composer?.run {
                // An empty array stores null attachments in the draft rather than an empty list.
                // The index code above then counts it as 0 through DEFAULT_INDEX.
                draftController.draft = draftController.draft?.copy(
                    attachments = attachments.takeIf { a -> a.isNotEmpty() }?.toList()
                )
                val items = attachments.map { attachment ->
                    val state = attachmentStates.getValue(attachment.attachmentId)
                    ComposerAttachmentAdapter.AdapterItem(attachment, state)
                }
                (attachmentHolder as AttachmentComposer.AttachmentHolder?)?.attachmentsView?.apply {
                    // The list view is hidden when there are no attachments.
                    isVisible = items.isNotEmpty()
                    (adapter as? ComposerAttachmentAdapter)?.run {
                        this.items.run {
                            clear()
                            addAll(items)
                        }
                        notifyDataSetChanged()
                    }
                    // scrollToEnd is a one-shot request. With 3 items the view scrolls to position
                    // 2, and the flag is then reset.
                    if (scrollToEnd) {
                        adapter?.apply {
                            smoothScrollToPosition(itemCount - 1)
                        }
                        scrollToEnd = false
                    }
                }
                // The composer keeps the same items the adapter now shows.
                attachmentItems = items
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Any>) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Any> {
        val context = requireContext()
        // requireNotNull throws when the bundle is null, so every start of this loader in this
        // class passes a bundle with the attachment info.
        val attachmentInfo = requireNotNull(bundle).getParcelable<AttachmentInfo>(EXTRA_ATTACHMENT_INFO)
        return ComposerAttachmentLoader(requireContext(), attachmentInfo) as Loader<Any>
    }

    companion object {
        @JvmStatic
        private fun handleMenuItemClick(fragment: AttachmentComposerFragment<*>, item: MenuItem): Boolean {
            with(fragment) {
                when (item.itemId) {
                    // The Dropbox chooser asks for a preview link, and its result comes back as
                    // REQ_LINK_DROPBOX.
                    R.id.menu_dropbox -> DbxChooser(DROPBOX_APP_KEY)
                        .forResultType(DbxChooser.ResultType.PREVIEW_LINK)
                        .launch(this, REQ_LINK_DROPBOX)
                    R.id.menu_files -> {
                        val context = requireContext()
                        // Any file type, with multi-select. Like the media option, it is parked in
                        // pendingIntent when storage cannot be read.
                        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                            type = "*/*"
                            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                        }.let { intent ->
                            Intent.createChooser(intent, context.getString(R.string.choose_file_provider))
                        }
                        if (hasReadStoragePermission()) {
                            startActivityForResult(intent, REQ_PICK_FILES)
                        } else {
                            pendingIntent = intent
                            requestStoragePermission()
                        }
                    }
                    R.id.menu_onedrive -> {
                        val linkType = LinkType.WebViewLink
                        // The picker intent gets the app id and a version. The link type name is
                        // added only just before launch.
                        val pickerIntent = Intent().apply {
                            action = "onedrive.intent.action.PICKER"
                            addCategory(Intent.CATEGORY_DEFAULT)
                            putExtra("appId", ONEDRIVE_APP_ID)
                            putExtra("version", 2)
                        }
                        val marketIntent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(String.format("market://details?id=%s", "com.microsoft.skydrive"))
                        }
                        val amazonIntent = Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(String.format("amzn://apps/android?p=%s", "com.microsoft.skydrive"))
                        }
                        // Without the OneDrive app, open its store page instead.
                        if (Client.a(requireActivity(), pickerIntent)) {
                            pickerIntent.putExtra("linkType", linkType.name)
                            startActivityForResult(pickerIntent, REQ_LINK_ONEDRIVE)
                        } else if (Client.a(requireActivity(), marketIntent)) {
                            startActivity(marketIntent)
                        } else if (Client.a(requireActivity(), amazonIntent)) {
                            startActivity(amazonIntent)
                        }
                    }
                }
            }
            return true
        }

        @JvmStatic
        private fun startPhotoCapture(fragment: AttachmentComposerFragment<*>) {
            // CreatePhotoFileTask supplies the Uri. pendingFileUri is set before the camera
            // starts, so the REQ_CREATE_PHOTO_FILE branch can find the file.
            CreatePhotoFileTask(fragment.requireContext()) { uri ->
                fragment.pendingFileUri = uri
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                fragment.startActivityForResult(intent, REQ_CREATE_PHOTO_FILE)
            }.execute()
        }

        /**
         * Each request code is distinct, so onActivityResult and onRequestPermissionsResult can
         * route results by value alone.
         */
        private const val REQ_PICK_FILES = 8369
        private const val REQ_CREATE_PHOTO_FILE = 8370
        private const val REQ_PERMISSION_STORAGE = 8371
        private const val REQ_PICK_FILE = 8372
        private const val REQ_LINK_DROPBOX = 8373
        private const val REQ_LINK_ONEDRIVE = 8374

        /**
         * The single loader id used by initLoader, restartLoader and destroyLoader.
         */
        private const val ATTACHMENT_LOADER = 1

        /**
         * The first three keys hold fragment state in the saved bundle. The rest are loader
         * argument and result extras keys.
         */
        private const val EXTRA_FILE_PATH = "extras.file_path"
        private const val EXTRA_INTENT = "extras.intent"
        private const val EXTRA_SHOW_BOTTOM_SHEET = "extras.show_bottom_sheet"
        private const val EXTRA_ATTACHMENT_INFO = "extras.attachment_info"
        private const val EXTRA_ERROR = "extra.error"
        private const val EXTRA_ATTACHMENT_ARRAY = "extras.attachment_array"
        private const val EXTRA_STATE = "extras.state"

        private const val DROPBOX_APP_KEY = "YOUR_DROPBOX_APP_KEY"
        private const val ONEDRIVE_APP_ID = "YOUR_ONEDRIVE_APP_ID"

        /**
         * Starting attachment index when there is no draft or no attachment list.
         */
        private const val DEFAULT_INDEX = 0
    }
}
