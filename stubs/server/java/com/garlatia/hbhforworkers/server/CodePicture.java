package com.garlatia.hbhforworkers.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * The picture of a picture verification code: its digits drawn from a 5x7 dot font, each dot a
 * block of pixels, with a little noise, written as a PNG and given as Base64 text.
 */
final class CodePicture {

    /** Rows of each digit 0-9, five bits a row, the highest bit leftmost. */
    private static final int[][] FONT = {
            {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31},
            {31, 2, 4, 2, 1, 17, 14}, {2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14},
            {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8}, {14, 17, 17, 14, 17, 17, 14},
            {14, 17, 17, 15, 1, 2, 12}};
    private static final int DOT = 4;
    private static final int MARGIN = 8;

    private CodePicture() {
    }

    static String base64Png(String digits) {
        Random random = new Random();
        int width = MARGIN * 2 + digits.length() * 6 * DOT;
        int height = MARGIN * 2 + 7 * DOT;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, random.nextInt(8) == 0 ? 0xC8C8D2 : 0xF0F0F5);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            int[] rows = FONT[digits.charAt(i) - '0'];
            int left = MARGIN + i * 6 * DOT;
            int top = MARGIN + random.nextInt(3) - 1;
            int colour = 0x203060 + random.nextInt(0x40) * 0x10000;
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if ((rows[row] >> (4 - col) & 1) == 1) {
                        for (int dx = 0; dx < DOT; dx++) {
                            for (int dy = 0; dy < DOT; dy++) {
                                image.setRGB(left + col * DOT + dx, top + row * DOT + dy, colour);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
