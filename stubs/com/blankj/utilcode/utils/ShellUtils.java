// Stand-in for blankj utilcode 1.x ShellUtils: runs a shell command (through su when isRoot) and returns its exit code and output.
package com.blankj.utilcode.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class ShellUtils {

    private ShellUtils() {
    }

    public static CommandResult execCmd(String command, boolean isRoot) {
        return execCmd(new String[]{command}, isRoot);
    }

    public static CommandResult execCmd(String[] commands, boolean isRoot) {
        int result = -1;
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        StringBuilder successMsg = new StringBuilder();
        StringBuilder errorMsg = new StringBuilder();
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = out.readLine()) != null) {
                successMsg.append(line);
            }
            out.close();
            BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
            while ((line = err.readLine()) != null) {
                errorMsg.append(line);
            }
            err.close();
            result = process.waitFor();
        } catch (Exception e) {
            errorMsg.append(e.toString());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg.toString(), errorMsg.toString());
    }

    public static class CommandResult {
        /** Exit code; 0 is success, -1 when the shell could not run. */
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
