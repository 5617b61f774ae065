package velriro.com.clh_gateway.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import velriro.com.clh_gateway.Host;

/** Uploading a picture to Constant.PIC_URL. */
@RunWith(RobolectricTestRunner.class)
public class HttpPostUtilTest {

    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a Message once handleMessage returns, so a copy is kept instead
            // of msg.
            Message copy = new Message();
            copy.copyFrom(msg);
            messages.add(copy);
        }
    };

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private File picture() throws Exception {
        // The content is arbitrary; the test checks only the message the upload reports.
        byte[] bytes = new byte[3000];
        Arrays.fill(bytes, (byte) 7);
        File file = File.createTempFile("pic", ".jpg");
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void serverDownGivesMessage0() throws Exception {
        // With the backend stopped, uploadFile must report failure with a message whose what is 0.
        Backend.stop();
        HttpPostUtil post = new HttpPostUtil(Constant.PIC_URL);
        post.addFileParameter("file", picture());
        post.uploadFile(handler);
        Host.pumpUntil("message 0", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Message m : messages) {
                    if (m.what == 0) return true;
                }
                return false;
            }
        });
    }
}
