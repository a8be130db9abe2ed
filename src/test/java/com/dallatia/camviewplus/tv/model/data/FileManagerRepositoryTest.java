/*
 * Checks how FileItemData reads its fields back out of the file names AppConstants builds, and how
 * FileManagerRepository lists, sorts and deletes files. The second test feeds the repository's own
 * Rx pieces by hand: it lists each folder with fileFilter, expands each folder through
 * FolderLister and adds each file with FileAdder. The assertions right after subscribe rely on
 * that chain having finished when subscribe returns.
 */
package com.dallatia.camviewplus.tv.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallatia.camviewplus.functions.DeviceSessionTest;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileManagerRepositoryTest {

    @Test
    public void fileItemReadsTheFieldsOfAppConstantsPaths() {
        AppConstants.init();
        ChannelModel model = new ChannelModel();
        // Number 2 and name CH3 differ, so the assertion below shows each is read from its own
        // field of the name.
        model.channelNo = 2;
        model.name = "CH3";
        RSChannel channel = new RSChannel(DeviceSessionTest.device("RSV100000001", 9000, "admin", ""), model);
        FileItemData video = new FileItemData(AppConstants.getFilePaths(channel, "VIDEO")[0]);
        assertEquals(Arrays.asList("VIDEO", "RSV100000001", "2", "CH3", "mp4"), Arrays.asList(video.category.get(),
                video.deviceName.get(), video.channelNo.get(), video.channelName.get(), video.extension.get()));
        assertTrue(video.isVideo());
        // The date field equals today's date as yyyy-MM-dd in the US locale, so the name carries
        // the time it was built.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), video.date.get());

        // The prefix's own category is replaced by IMAGE. The sequence counter carries over
        // between calls, so this path's number is one more than the video's.
        FileItemData picture = new FileItemData(AppConstants.getFilePath("VIDEO%^%dev%^%0%^%CH1%^%", "IMAGE"));
        assertFalse(picture.isVideo());
        assertEquals(Integer.parseInt(video.sequence.get()) + 1, Integer.parseInt(picture.sequence.get()));
        // A picture's start and end time texts are the same.
        assertEquals(picture.getStartTimeText(), picture.getEndTimeText());
    }

    @Test
    public void listsBothFoldersAndDeletesFiles() throws Exception {
        AppConstants.init();
        // Names follow the same field layout; the txt file in the record folder must be skipped by
        // fileFilter.
        File older = new File(FileManagerRepository.snapshotDir, "IMAGE%^%dev%^%0%^%CH1%^%20260301080000%^%1.jpg");
        File newer = new File(FileManagerRepository.recordDir, "VIDEO%^%dev%^%1%^%CH2%^%20260302080000%^%2.mp4");
        File other = new File(FileManagerRepository.recordDir, "notes.txt");
        for (File f : new File[]{older, newer, other}) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        FileManagerRepository repository = FileManagerRepository.INSTANCE;
        // INSTANCE outlives a single test, so its list is emptied before it is filled again.
        repository.fileList.clear();
        Observable.fromArray(FileManagerRepository.snapshotDir.listFiles(FileManagerRepository.fileFilter),
                        FileManagerRepository.recordDir.listFiles(FileManagerRepository.fileFilter))
                .flatMap(new FileManagerRepository.FolderLister(repository))
                .subscribe(new FileManagerRepository.FileAdder(repository));
        List<FileItemData> files = repository.getFiles();
        // Only the two files of the name layout are listed, one from each folder.
        assertEquals(2, files.size());
        // The file with the later time field comes first.
        assertEquals(newer.getPath(), files.get(0).filePath.get());

        // FileDeleter removes both the file on disk and its entry in the repository's list.
        Observable.just(files.get(0)).subscribe(new FileManagerRepository.FileDeleter(repository, files.get(0)));
        assertFalse(newer.exists());
        assertEquals(1, repository.getFiles().size());
        // ListDeleter deletes every file in the list it is given; the unlisted notes.txt stays.
        new FileManagerRepository.ListDeleter(repository, repository.getFiles()).run();
        assertFalse(older.exists());
        assertTrue(other.exists());
    }
}
