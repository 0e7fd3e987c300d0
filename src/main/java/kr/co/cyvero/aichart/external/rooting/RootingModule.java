package kr.co.cyvero.aichart.external.rooting;

import java.io.File;

public class RootingModule {

    /**
     * Root is reported if either check detects it. The runtime check runs first.
     */
    public static boolean checkRooting() {
        if(checkRootingRuntime()) {
            return true;
        }

        return checkRootingCustom();
    }

    // Runtime으로 루팅 여부 판단
    private static boolean checkRootingRuntime() {
        boolean bResult = false;

        try {
            // The call succeeds only if an "su" executable can be started. The started process is
            // destroyed right away, and any exception counts as not rooted.
            Process process = Runtime.getRuntime().exec("su");
            process.destroy();
            bResult = true;
        } catch (Exception e) {
            bResult = false;
        }

        return bResult;
    }


    // 파일의 존재 여부로 루팅여부 판단
    private static boolean checkRootingCustom() {
        boolean bResult = false;

        // Every path is taken from the filesystem root.
        String path = "";
        String[] strFile = new String[]{
                path + "/system/bin/su",
                path + "/system/xbin/su",
                path + "/system/app/SuperUser.apk",
                path + "/data/data/com.noshufou.android.su"
        };
        File[] file = createFiles(strFile);

        bResult = checkRootingFiles(file);

        return bResult;
    }


    private static boolean checkRootingFiles(File... args) {
        File tempFile = null;
        boolean isFileExist = false;
        for(int i=0; i<args.length; i++) {
            tempFile = args[i];
            // Only existing regular files count. A directory at one of these paths does not.
            if(tempFile != null && tempFile.exists() && tempFile.isFile()) {
                isFileExist = true;
                break;
            }
        }

        return isFileExist;
    }


    private static File[] createFiles(String[] strFile) {
        File[] files = new File[strFile.length];
        for(int i=0; i<strFile.length; i++) {
            files[i] = new File(strFile[i]);
        }

        return files;
    }
}
