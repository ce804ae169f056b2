/*
 * Turns WebVTT text into a SubtitleDocument. The input is normalized to "\n" line breaks and split
 * into blank-line-separated blocks, and each cue block becomes a WebVttCue with microsecond times,
 * kept in input order. The returned document answers cuesAt by scanning every cue.
 */
package com.valsafen.android.internal.webvtt;

import com.valsafen.android.internal.subtitle.SubtitleDocument;
import com.valsafen.android.internal.subtitle.SubtitleParser;
import com.valsafen.android.internal.subtitlecue.SubtitleCue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses WebVTT: a "WEBVTT" header, then blocks separated by blank lines; a cue block is an
 * optional identifier line, a timing line "start --> end [settings]" and its text lines. NOTE,
 * STYLE and REGION blocks are skipped.
 */
public class WebVttParser implements SubtitleParser {
    /**
     * Each time is "[h+:]mm:ss.ttt" with exactly three millisecond digits; anything after
     * whitespace following the end time, such as cue settings, is accepted and ignored.
     */
    private static final Pattern TIMING = Pattern.compile("^((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})\\s+-->\\s+((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})(?:\\s.*)?$");

    /** With strict set, a missing header or a malformed timing line fails the parse; otherwise such blocks are skipped. */
    @Override
    public SubtitleDocument parse(String data, boolean strict) throws IOException {
        // The byte order mark is dropped, and both "\r\n" and a lone "\r" become "\n" before
        // splitting; the limit -1 keeps trailing empty strings.
        String[] lines = data.replace("\uFEFF", "").replace("\r\n", "\n").replace('\r', '\n').split("\n", -1);
        if (lines.length == 0 || !lines[0].startsWith("WEBVTT")) {
            if (strict) throw new IOException("Missing WEBVTT header");
        }
        List<WebVttCue> cues = new ArrayList<>();
        // Scanning starts on the second line in both modes, so the first line is never read as a
        // block.
        int i = 1;
        // Ids count only accepted cues, so skipped blocks leave no gaps: the cues are numbered 0,
        // 1, 2 in order.
        int nextId = 0;
        while (i < lines.length) {
            List<String> block = new ArrayList<>();
            while (i < lines.length && lines[i].trim().isEmpty()) i++;
            while (i < lines.length && !lines[i].trim().isEmpty()) block.add(lines[i++]);
            // An empty block arises only when trailing blank lines reach the end, after which the
            // outer loop stops.
            if (block.isEmpty()) continue;
            String first = block.get(0);
            if (first.startsWith("NOTE") || first.startsWith("STYLE") || first.startsWith("REGION")) continue;
            // A first line containing "-->" is the timing line; otherwise it is taken as the
            // identifier and the timing is expected on the second line. Example: "intro" followed
            // by "00:01.000 --> 00:02.500" gives timingIndex 1.
            int timingIndex = first.contains("-->") ? 0 : 1;
            // A block holding only an identifier line has no timing line to read.
            if (timingIndex >= block.size()) {
                if (strict) throw new IOException("Cue without timing: " + first);
                continue;
            }
            Matcher timing = TIMING.matcher(block.get(timingIndex).trim());
            if (!timing.matches()) {
                if (strict) throw new IOException("Malformed timing: " + block.get(timingIndex));
                continue;
            }
            // Every line after the timing line joins the cue text with "\n"; a cue with no text
            // lines gets an empty string.
            String text = String.join("\n", block.subList(timingIndex + 1, block.size()));
            cues.add(new WebVttCue(nextId++, text, parseTimeUs(timing.group(1)), parseTimeUs(timing.group(2))));
        }
        return new Document(cues);
    }

    /** "[hh:]mm:ss.ttt" in microseconds. */
    static long parseTimeUs(String time) {
        // Example: "01:02:03.004" splits into 01, 02 and 03.004. The loop gives 1·60+2 = 62, the
        // seconds step gives 62·60+3 = 3723, and the result is (3723·1000+4)·1000 = 3,723,004,000
        // µs.
        String[] parts = time.split(":");
        long seconds = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            seconds = seconds * 60 + Long.parseLong(parts[i]);
        }
        String[] secondsAndMillis = parts[parts.length - 1].split("\\.");
        seconds = seconds * 60 + Long.parseLong(secondsAndMillis[0]);
        return (seconds * 1000 + Long.parseLong(secondsAndMillis[1])) * 1000;
    }

    private static final class Document implements SubtitleDocument {
        private final List<WebVttCue> cues;

        Document(List<WebVttCue> cues) {
            this.cues = cues;
        }

        @Override
        public Iterable<SubtitleCue> cuesAt(long timeUs) {
            List<SubtitleCue> active = new ArrayList<>();
            for (WebVttCue cue : cues) {
                // Example: a cue from 1,000,000 to 2,500,000 is active at 1,000,000 but no longer
                // at 2,500,000.
                if (cue.getStartTime() <= timeUs && timeUs < cue.getEndTime()) active.add(cue);
            }
            return active;
        }
    }
}
