package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class MediaScanUtils
{
    /**
     * 删除图片，并扫描相册
     */
    public static boolean deleteImageAndScan(Context context, String filePath)
    {
        // Returns false for an empty path, a missing file, or a file that could not be deleted.
        if (TextUtils.isEmpty(filePath))
        {
            return false;
        }

        File deleteFile = new File(filePath);
        if (!deleteFile.exists())
        {
            return false;
        }

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Removes the MediaStore row for the path and the file itself. The scan broadcast then
        // refreshes the gallery for that file.
        context.getContentResolver().delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{filePath});
        deleteFile.delete();

        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scannerIntent.setData(Uri.fromFile(deleteFile));
        context.sendBroadcast(scannerIntent);

        return !deleteFile.exists();
    }
}
