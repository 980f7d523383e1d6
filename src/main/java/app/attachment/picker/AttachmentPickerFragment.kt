/*
 * Collects attachments for a composer from a media bottom sheet, the system file chooser, the
 * camera, dropped images, and Dropbox or OneDrive pickers that insert a link instead of uploading.
 * bindComposer wires the composer's callbacks: uploads and removals are dispatched through helper,
 * and attachment-info changes restart an attachment loader whose results, in onLoadFinished, are
 * written back into the draft and the attachments list. Three pieces of pending state are saved in
 * onSaveInstanceState and restored in onCreate so that a permission prompt or activity result can
 * finish after recreation: the camera URI, a chooser waiting on storage permission, and a flag to
 * reopen the media sheet. Request codes route each result back to the flow that started it.
 */
package app.attachment.picker

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ContentInfoCompat
import androidx.core.view.OnReceiveContentListener
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import app.callbacks.FragmentHolder
import app.links.LinkType
import app.loaders.AttachmentLoader
import app.loaders.LoaderResult
import app.media.MediaBottomSheetController
import app.model.ApiError
import app.model.Attachment
import app.model.FileTooBigError
import app.model.SendStatus
import app.photo.TempPhotoUriTask
import app.ui.adapters.AttachmentAdapter
import app.ui.bottomsheet.ReactionsBottomSheet
import app.ui.common.FeedbackHelper
import app.util.BundleUtils
import com.zallano.util.getThemeColor
import app.util.isIntentResolvable
import app.viewmodel.AttachmentUrlViewModel
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.ui.util.composer.core.AttachmentComposer

/**
 * Subclasses fix the composer type, and the fragment is its own LoaderCallbacks, so results for
 * ATTACHMENT_LOADER_ID arrive in onLoadFinished here.
 */
abstract class AttachmentPickerFragment<C : AttachmentComposer<*>> : SubmitComposerFragment<C>(), LoaderManager.LoaderCallbacks<LoaderResult> {
  private val viewModel: AttachmentUrlViewModel by viewModels()

  /**
   * Camera output URI. On a GET_FILE_FROM_CAMERA result it is uploaded on success or passed to
   * onDeleteFileAction otherwise.
   */
  private var pendingFileUri: Uri? = null
  /**
   * Chooser intent parked while storage permission is requested. It is launched and cleared once
   * the permission is granted.
   */
  private var pendingIntent: Intent? = null
  /**
   * When true, a permission grant reopens the media sheet instead of launching pendingIntent.
   */
  private var showBottomSheet = false

  override fun bindComposer(composer: C) {
    super.bindComposer(composer)

    // The LiveData is observed with the fragment as owner, so every open adds an observer that
    // starts the activity whenever an intent is emitted.
    composer.openAction = { attachment ->
      viewModel.createViewAttachmentIntent(attachment).observe(this) { viewIntent ->
        startActivity(viewIntent)
      }
    }

    composer.removeAction = { attachment, info ->
      helper.dispatch(UpdateAttachmentAction(attachment, info))
    }

    composer.onAddAction = {
      showMediaPickerOrRequest()
    }

    composer.onCancelAction = {
      showFileActionsSheet()
    }

    composer.uploadByUriAction = { uri, attachment, info, priority ->
      helper.dispatch(UploadUriAction(uri, attachment, info, priority))
    }

    composer.uploadByTextAction = { path, attachment, info, priority ->
      helper.dispatch(UploadPathAction(path, attachment, info, priority))
    }

    composer.onDeleteFileAction = { uri ->
      Thread {
        runAttachmentTask(uri)
      }.start()
    }

    // A null info tears the loader down. Otherwise restartLoader discards any running load and
    // calls onCreateLoader with the info in args. Because the activity's LoaderManager is used,
    // the loader follows the activity's lifecycle, not the fragment's.
    composer.onAttachmentInfoChanged = { info ->
      if (info == null) {
        LoaderManager.getInstance(requireActivity()).destroyLoader(ATTACHMENT_LOADER_ID)
      } else {
        LoaderManager.getInstance(requireActivity()).restartLoader(ATTACHMENT_LOADER_ID, BundleUtils.of(EXTRAS_ATTACHMENT_INFO to info), this)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Only a recreated fragment restores state; a first start keeps the defaults.
    if (savedInstanceState != null) {
      pendingFileUri = savedInstanceState.getParcelable<Uri>(EXTRAS_FILE_PATH)
      pendingIntent = savedInstanceState.getParcelable<Intent>(EXTRAS_INTENT)
      showBottomSheet = savedInstanceState.getBoolean(EXTRAS_SHOW_BOTTOM_SHEET)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    unbinder = ButterKnife.bind(this, view)

    val composer = composer
    // initLoader reuses a surviving loader with this ID, so a recreated view reconnects to earlier
    // results instead of reloading.
    composer?.attachmentInfo?.let { attachmentInfo ->
      LoaderManager.getInstance(requireActivity()).initLoader(ATTACHMENT_LOADER_ID, BundleUtils.of(EXTRAS_ATTACHMENT_INFO to attachmentInfo), this)
    }

    // Image drops on the root view and on the holder's actionViewVisible both reach an
    // AttachmentDropListener. requireNotNull throws if the composer has no holder.
    ViewCompat.setOnReceiveContentListener(view, AttachmentDropListener.MIME_TYPES, AttachmentDropListener(composer))
    composer?.apply {
      val listener = AttachmentDropListener(this)
      ViewCompat.setOnReceiveContentListener(requireNotNull(holder).actionViewVisible, AttachmentDropListener.MIME_TYPES, listener)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    when (requestCode) {
      GET_FILE_FROM_DEVICE -> {
        val composer = composer ?: return
        if (data == null || resultCode != Activity.RESULT_OK) return

        // New uploads are indexed after the existing attachments. For example, with 2 in the
        // draft, three picked files get indices 2, 3 and 4.
        var index = composer.draftController.currentDraft?.attachments?.size ?: 0

        // A single pick arrives in data, and a multi-pick in clipData, which may repeat that same
        // URI.
        val dataUri = data.data
        dataUri?.let { uri ->
          composer.uploadUri(uri, index)
          index++
        }

        data.clipData?.let { clipData ->
          for (itemIndex in 0 until clipData.itemCount) {
            // Skipping the item equal to dataUri keeps a single pick from being uploaded twice
            // when a chooser fills both fields.
            clipData.getItemAt(itemIndex).uri?.takeIf { it != dataUri }?.apply {
              composer.uploadUri(this, index)
              index++
            }
          }
        }

        // Reached only on success; a cancelled or empty result returns early and leaves
        // waitingContent as it was.
        composer.waitingContent = false
      }
      GET_FILE_FROM_CAMERA -> {
        val composer = composer ?: return
        // Without a camera URI there is nothing to upload or delete.
        val file = pendingFileUri ?: return

        if (resultCode == Activity.RESULT_OK) {
          composer.uploadUri(file, composer.draftController.currentDraft?.attachments?.size ?: 0)
        } else {
          // A cancelled capture can still leave a file behind, so the URI goes to the delete
          // callback.
          composer.onDeleteFileAction(file)
        }

        composer.waitingContent = false
      }
      GET_FILE_FROM_CLOUD_CLICK -> {
        // Returning from this request reopens the file actions sheet.
        showFileActionsSheet()
      }
      GET_FILE_FROM_CLOUD_DROPBOX -> {
        val composer = composer ?: return
        if (data == null || resultCode != Activity.RESULT_OK) return

        var uri: Uri? = null
        // Keys are tried in order. The first key holding a parcelable array ends the search even
        // if the array is empty, and only the first bundle's "uri" is used.
        val resultKeys = h8.c_2.b
        for (key in resultKeys) {
          val extras = data.getParcelableArrayExtra(key)
          if (extras != null) {
            val bundles = extras.map { it as Bundle }.toTypedArray()
            if (bundles.isNotEmpty()) {
              uri = bundles[0].getParcelable<Uri>("uri")
            }
            break
          }
        }
        // The cloud result becomes a link in the composer, not an uploaded attachment.
        uri?.let { composer.insertUriLink(it) }

        composer.waitingContent = false
      }
      GET_FILE_FROM_CLOUD_ONEDRIVE -> {
        val composer = composer ?: return
        if (data == null || resultCode != Activity.RESULT_OK) return
        val extras = data.extras
        if (extras != null) {
          // A linkType that names no LinkType constant makes valueOf throw. Catching it yields
          // null, so no link is inserted.
          val link = try {
            LinkType.valueOf(extras.getString("linkType", "none"))
          } catch (e: IllegalArgumentException) {
            null
          }
          // A link is inserted only when both a parsed link type and a "link" Uri are present.
          val metadata = if (link == null || extras.getParcelable<Uri>("link") == null) {
            null
          } else {
            extras
          }
          metadata?.run {
            val uri = getParcelable<Uri>("link")
            uri?.let { composer.insertUriLink(it) }
          }
        }

        composer.waitingContent = false
      }
    }
  }

  /**
   * Every path reaches the final return true, so each menu click counts as handled, including
   * unknown ids.
   */
  private fun handleMenuItem(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.menu_files -> {
        val context = requireContext()
        var chooserIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
          addCategory(Intent.CATEGORY_OPENABLE)
          type = "*/*"
          putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        chooserIntent = Intent.createChooser(chooserIntent, context.getString(R.string.choose_file_provider))

        // With permission already granted the chooser opens now. Otherwise it waits in
        // pendingIntent until onRequestPermissionsResult.
        if (hasStoragePermission()) {
          startActivityForResult(chooserIntent, GET_FILE_FROM_DEVICE)
          return true
        }

        pendingIntent = chooserIntent
        // Set to false so that a grant launches the stored chooser rather than the media sheet.
        showBottomSheet = false

        requestStoragePermission()
      }
      R.id.menu_dropbox -> {
        requireNotNull(activity?.supportFragmentManager) {
          "Dropbox Chooser requires Fragments. If below API level 11, pass in a FragmentActivity from the support library."
        }
        val packageManager = checkNotNull(activity?.packageManager) {
          "DbxChooser's launch() must be called when there is an Activity available"
        }

        // The chooser can only be launched when every Dropbox chooser action resolves
        var chooserAvailable = true
        for (actionCode in intArrayOf(3, 1, 2)) {
          if (packageManager.resolveActivity(Intent(h8.b_2.a(actionCode)), PackageManager.MATCH_DEFAULT_ONLY) == null) {
            chooserAvailable = false
            break
          }
        }

        // A single unresolved action is enough to show the dialog instead. No picker starts, and
        // the support fragment manager is used when present.
        if (!chooserAvailable) {
          val fragmentManager = activity?.supportFragmentManager
          if (fragmentManager != null) {
            h8.a_2.b_2().show(fragmentManager, "com.dropbox.chooser.android.DIALOG")
          } else {
            h8.a_2.a_3().show(null as android.app.FragmentManager?, "com.dropbox.chooser.android.DIALOG")
          }
          return true
        }

        // The result comes back under GET_FILE_FROM_CLOUD_DROPBOX in onActivityResult.
        val intent = Intent("com.dropbox.android.intent.action.GET_PREVIEW").putExtra("EXTRA_APP_KEY", "DROPBOX_APP_KEY")
        intent.putExtra("EXTRA_SDK_VERSION", 2)
        try {
          startActivityForResult(intent, GET_FILE_FROM_CLOUD_DROPBOX)
        } catch (e: ActivityNotFoundException) {
          throw e
        }
      }
      R.id.menu_onedrive -> {
        val intent = Intent().apply {
          action = "onedrive.intent.action.PICKER"
          addCategory(Intent.CATEGORY_DEFAULT)
          putExtra("appId", "ONEDRIVE_APP_ID")
          putExtra("version", 2)
        }
        val storeIntent = Intent(Intent.ACTION_VIEW).apply {
          data = Uri.parse(String.format("market://details?id=%s", "com.microsoft.skydrive"))
        }
        val amazonIntent = Intent(Intent.ACTION_VIEW).apply {
          data = Uri.parse(String.format("amzn://apps/android?p=%s", "com.microsoft.skydrive"))
        }

        when {
          // Tried in order: the picker itself, then the Play store page, then the second store
          // URI. If none resolves, the tap does nothing.
          isIntentResolvable(requireActivity(), intent) -> {
            // This linkType is read back in onActivityResult and parsed as a LinkType.
            intent.putExtra("linkType", "WebViewLink")
            startActivityForResult(intent, GET_FILE_FROM_CLOUD_ONEDRIVE)
          }
          isIntentResolvable(requireActivity(), storeIntent) -> startActivity(storeIntent)
          isIntentResolvable(requireActivity(), amazonIntent) -> startActivity(amazonIntent)
        }
      }
    }

    return true
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    // Other request codes are ignored here.
    if (requestCode != PERMISSION_READ_EXTERNAL_STORAGE_REQUEST_CODE) return
    // An empty grantResults counts as a denial.
    if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
      // The sheet takes priority over pendingIntent, and the flag is cleared once the sheet is
      // shown.
      if (showBottomSheet) {
        showMediaPickerOrRequest()
        showBottomSheet = false
      } else {
        // With nothing pending there is nothing to launch after the grant.
        val intent = pendingIntent ?: return
        startActivityForResult(intent, GET_FILE_FROM_DEVICE)
        pendingIntent = null
      }
    } else {
      // The current rationale flag is forwarded to the snackbar's retry action.
      showStoragePermissionSnackbar(ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE))
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // The composer writes into the same bundle, so its keys share a namespace with the three
    // below.
    composer?.onSaveInstanceState(outState)

    outState.putParcelable(EXTRAS_FILE_PATH, pendingFileUri)
    outState.putParcelable(EXTRAS_INTENT, pendingIntent)
    outState.putBoolean(EXTRAS_SHOW_BOTTOM_SHEET, showBottomSheet)
  }

  private fun requestStoragePermission() {
    val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)

    // When a rationale is due, only the snackbar appears and no system prompt is requested from
    // here.
    if (shouldShowRequestPermissionRationale) {
      showStoragePermissionSnackbar(shouldShowRequestPermissionRationale)
    } else {
      requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSION_READ_EXTERNAL_STORAGE_REQUEST_CODE)
    }
  }

  private fun hasStoragePermission(): Boolean {
    return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
        PackageManager.PERMISSION_GRANTED
  }

  private fun runAttachmentTask() {
    TempPhotoUriTask(context, FragmentHolder(this)).execute()
  }

  override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoaderResult> {
    // Args always come from initLoader or restartLoader with EXTRAS_ATTACHMENT_INFO set, so
    // requireNotNull holds for this loader.
    return AttachmentLoader(requireContext(), requireNotNull(args).getParcelable(EXTRAS_ATTACHMENT_INFO), null)
  }

  override fun onLoadFinished(loader: Loader<LoaderResult>, data: LoaderResult?) {
    // A missing or unsuccessful result leaves the draft and the list unchanged.
    if (data == null || !data.isSuccessful()) return

    (data.extras?.get(EXTRAS_ERROR) as ApiError?)?.let { error ->
      FeedbackHelper.showToast(this, if (error is FileTooBigError) getString(R.string.file_size_big) else error.message, 0)
    }

    // An error toast does not stop processing; attachments and statuses are still applied.
    val attachments = data.extras?.get(EXTRAS_ATTACHMENTS) as Array<Attachment>
    val state = data.extras?.get(EXTRAS_STATE) as Map<String, SendStatus>

    composer?.apply {
      // An empty array stores null in the draft, not an empty list.
      draftController.draft = draftController.draft.copy(attachments = when (attachments.isEmpty()) {
        true -> null
        else -> attachments.toList()
      })

      // getValue throws NoSuchElementException when an attachment id has no status, so the loader
      // must return a status for each attachment.
      val attachmentItems = attachments.map { attachment ->
        val status = state.getValue(attachment.attachmentId)
        AttachmentAdapter.AdapterItem(attachment, status)
      }

      holder?.let { views ->
        val attachmentsView = views.attachmentsView
        attachmentsView.visibility = when (attachmentItems.isEmpty()) {
          true -> View.GONE
          else -> View.VISIBLE
        }

        (attachmentsView.adapter as? AttachmentAdapter)?.let { adapter ->
          adapter.items.run {
            clear()
            addAll(attachmentItems)
          }

          adapter.notifyDataSetChanged()
        }

        // After an upload the list scrolls once to its last row, position 3 for 4 items, and then
        // the flag is cleared.
        if (uploadInProgress) {
          attachmentsView.adapter?.let { attachmentsView.scrollToPosition(it.itemCount - 1) }
          uploadInProgress = false
        }
      }

      // Stored on the composer even when holder is null, so the list survives without a view.
      this.attachmentItems = attachmentItems
    }
  }

  /**
   * Nothing taken from the loader needs releasing.
   */
  override fun onLoaderReset(loader: Loader<LoaderResult>) {}

  /**
   * Reached from the composer's add action, and from a permission grant when showBottomSheet is
   * set.
   */
  fun showMediaPickerOrRequest() {
    when {
      hasStoragePermission() -> {
        MediaBottomSheetController(requireActivity()).run {
          // Selections in the sheet are uploaded as soon as they change.
          onSelectionChanged = { attachments ->
            composer?.uploadUris(attachments)
          }

          // Opens a chooser limited to images and videos. Permission is checked again because it
          // can be revoked while the sheet is open.
          onAllMediaClick = {
            var chooserIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
              addCategory(Intent.CATEGORY_OPENABLE)
              type = "*/*"
              putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
              putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            chooserIntent = Intent.createChooser(chooserIntent, null)

            when {
              hasStoragePermission() -> startActivityForResult(chooserIntent, GET_FILE_FROM_DEVICE)
              else -> {
                pendingIntent = chooserIntent
                requestStoragePermission()
              }
            }
          }

          // Starts TempPhotoUriTask with this fragment wrapped in a FragmentHolder.
          onAddClick = {
            runAttachmentTask()
          }

          show()
        }
      }
      else -> {
        // Remembers to open the sheet once permission arrives.
        showBottomSheet = true
        requestStoragePermission()
      }
    }
  }

  fun showStoragePermissionSnackbar(shouldShowRequestPermissionRationale: Boolean) {
    FeedbackHelper.showSnackbar(requireActivity(),
        getString(R.string.snackbar_read_external_storage_explanation),
        0,
        R.string.snackbar_permission_retry,
        requireContext().theme.getThemeColor(R.attr.colorAccent),
        PermissionSnackbarAction(shouldShowRequestPermissionRationale, this))
  }

  fun showFileActionsSheet() {
    // Clicks on the pick_file_actions menu are routed to handleMenuItem.
    val bottomSheet = ReactionsBottomSheet(requireActivity(), R.menu.pick_file_actions, emptySet(), null).apply {
      sheet.setOverlayToolbar(this@AttachmentPickerFragment.resources.getBoolean(R.bool.bottomsheet_overlay_toolbar))
      contentView.setIconTintingEnabled(true)
      contentView.setHeaderTitle(this@AttachmentPickerFragment.resources.getString(R.string.bottom_sheet_attachment_title))
      contentView.setHeaderTitleTextAppearance(R.style.TextAppearance_Twist_BottomSheet_Menu_Title_Dark)
      selectionListener = MenuItem.OnMenuItemClickListener { item -> handleMenuItem(item) }
    }

    bottomSheet.show()
  }

  /**
   * Handles content dropped or pasted onto the views wired in onViewCreated. Items carrying a URI
   * are uploaded, and the rest are handed back to the platform.
   */
  class AttachmentDropListener(private val composer: AttachmentComposer<*>?) : OnReceiveContentListener {
    override fun onReceiveContent(view: View, payload: ContentInfoCompat): ContentInfoCompat? {
      // partition splits the payload by the predicate; either side is null when it would be empty.
      val split = payload.partition { item: ClipData.Item -> item.uri != null }
      val uriContent = split.first
      val remaining = split.second

      if (uriContent != null) {
        val clip = uriContent.clip
        val uris = mutableListOf<Uri>()
        for (i in 0 until clip.itemCount) {
          // The partition predicate guarantees that every item here has a non-null uri.
          val uri: Uri = clip.getItemAt(i).uri
          uris.add(uri)
        }
        // With a null composer the URIs are still consumed, but nothing is uploaded.
        composer?.uploadUris(uris)
      }

      // Returning null, when every item had a URI, reports all content as consumed.
      return remaining
    }

    companion object {
      /**
       * Only image MIME types are routed to this listener.
       */
      val MIME_TYPES = arrayOf("image/*")
    }
  }

  companion object {
    private const val ATTACHMENT_LOADER_ID = 1

    /**
     * Activity request codes and the permission request code share one numbering, so each branch
     * in the two result callbacks stays distinct.
     */
    private const val GET_FILE_FROM_DEVICE = 8369
    private const val GET_FILE_FROM_CAMERA = 8370
    private const val PERMISSION_READ_EXTERNAL_STORAGE_REQUEST_CODE = 8371
    private const val GET_FILE_FROM_CLOUD_CLICK = 8372
    private const val GET_FILE_FROM_CLOUD_DROPBOX = 8373
    private const val GET_FILE_FROM_CLOUD_ONEDRIVE = 8374

    /**
     * Keys shared by loader args, saved state and loader extras. The extras keys must match what
     * AttachmentLoader writes.
     */
    private const val EXTRAS_ATTACHMENT_INFO = "extras.attachment_info"
    private const val EXTRAS_FILE_PATH = "extras.file_path"
    private const val EXTRAS_INTENT = "extras.intent"
    private const val EXTRAS_SHOW_BOTTOM_SHEET = "extras.show_bottom_sheet"
    private const val EXTRAS_ERROR = "extra.error"
    private const val EXTRAS_ATTACHMENTS = "extras.attachment_array"
    private const val EXTRAS_STATE = "extras.state"
  }
}
