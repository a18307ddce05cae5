/*
 * Holds a single Command string, read and written through plain accessors.
 */
package com.dormetec.Dormetec.http.response.blue;

public class BlueResponseJson {
    private String Command;

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }
}
