package com.jallerex.live;

import com.alivc.rtc.AliRtcEngine;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallerex.data.action.IMAction;

import java.io.File;
import java.util.function.Consumer;

import standin.ClassroomSockets;
import standin.TeacherClient;

/**
 * The start command's teacher (see README): "teacher join [channel openID password]" signs the teacher in to the
 * classroom stand-ins (c1 t1 t1-pass by default); then "teacher say <text>", "teacher gif <name>", "teacher picture
 * <picture file>" (put on the media host), "teacher action <IMType name> [JSON fields]", "teacher board <page in
 * protobuf text format>" (a whiteboard frame), "teacher video camera|screen|both|no" (what the teacher publishes in
 * the RTC channel), "teacher send <command> <JSON>" and "teacher leave". Each frame the teacher gets is printed.
 */
class ConsoleTeacher {
    private static TeacherClient teacher;
    private static String[] who;

    static void run(String arg, Consumer<String> print) throws Exception {
        String[] words = arg.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].equals("join")) {
            // A custom join needs all three words, channel first.
            who = (rest.isEmpty() ? "c1 t1 t1-pass" : rest).split("\\s+");
            teacher = new TeacherClient(ClassroomSockets.IM_PORT, who[0], who[1], who[2], f -> print.accept("teacher got: " + f));
        } else if (teacher == null) {
            print.accept("no teacher: teacher join first");
        } else if (words[0].equals("say") || words[0].equals("gif")) {
            // say and gif go through the same chat call and differ only in the kind number.
            teacher.chat(words[0].equals("say") ? 0 : 6, rest);
        } else if (words[0].equals("picture")) {
            teacher.picture(new File(rest));
        } else if (words[0].equals("action")) {
            String[] action = rest.split("\\s+", 2);
            // Action types are numbered from 1 in IMType's declared order, so the first constant
            // is sent as 1; with no JSON an empty object is sent.
            teacher.action(IMAction.IMType.valueOf(action[0]).ordinal() + 1,
                    action.length > 1 ? JsonParser.parseString(action[1]).getAsJsonObject() : new JsonObject());
        } else if (words[0].equals("board")) {
            teacher.board(rest);
        } else if (words[0].equals("video")) {
            // The word is capitalised onto the track name, so "camera" picks
            // AliRtcVideoTrackCamera and "no" picks AliRtcVideoTrackNo; it is published for the
            // joined channel and openID.
            AliRtcEngine.publishRemote(who[0], who[1], AliRtcEngine.AliRtcVideoTrack.valueOf("AliRtcVideoTrack"
                    + Character.toUpperCase(rest.charAt(0)) + rest.substring(1)));
        } else if (words[0].equals("send")) {
            String[] frame = rest.split("\\s+", 2);
            teacher.send(Integer.parseInt(frame[0]), frame[1]);
        } else if (words[0].equals("leave")) {
            teacher.close();
            // With the client cleared, later commands ask for a join again.
            teacher = null;
        } else {
            print.accept("unknown teacher command: " + words[0]);
        }
    }
}
