/*
 * Builds a 256x256 boolean mask from a table of bounds and uses it to paint an RGB buffer.
 * isInCircle tests one linear position against the table. buildMask evaluates that test once for
 * all 65536 positions into a shared static array, and fillPixels writes a colour into every pixel
 * whose mask entry is false. buildMask must run before fillPixels for the mask to take effect;
 * until then isMasked answers false and every pixel is painted.
 */
package com.dormetec.Dormetec.view.fragment.designNew.plugView;

import java.util.HashMap;

public class CircleData {
    /**
     * Keys 0 to 255 each map to a bound that isInCircle uses twice: a position passes only if its
     * row lies within [column's bound, 256 - bound] and its column within [row's bound, 256 -
     * bound].
     */
    public final static HashMap circleRadii = new HashMap<Integer, Integer>(){{
        put(0,120);
        put(1,111);
        put(2,105);
        put(3,100);
        put(4,95);
        put(5,92);
        put(6,88);
        put(7,85);
        put(8,83);
        put(9,80);
        put(10,78);
        put(11,75);
        put(12,73);
        put(13,71);
        put(14,69);
        put(15,67);
        put(16,65);
        put(17,63);
        put(18,62);
        put(19,60);
        put(20,58);
        put(21,57);
        put(22,55);
        put(23,54);
        put(24,53);
        put(25,51);
        put(26,50);
        put(27,49);
        put(28,47);
        put(29,46);
        put(30,45);
        put(31,44);
        put(32,43);
        put(33,41);
        put(34,40);
        put(35,39);
        put(36,38);
        put(37,37);
        put(38,36);
        put(39,35);
        put(40,34);
        put(41,33);
        put(42,32);
        put(43,32);
        put(44,31);
        put(45,30);
        put(46,29);
        put(47,28);
        put(48,27);
        put(49,27);
        put(50,26);
        put(51,25);
        put(52,24);
        put(53,24);
        put(54,23);
        put(55,22);
        put(56,21);
        put(57,21);
        put(58,20);
        put(59,19);
        put(60,19);
        put(61,18);
        put(62,18);
        put(63,17);
        put(64,16);
        put(65,16);
        put(66,15);
        put(67,15);
        put(68,14);
        put(69,14);
        put(70,13);
        put(71,13);
        put(72,12);
        put(73,12);
        put(74,11);
        put(75,11);
        put(76,10);
        put(77,10);
        put(78,10);
        put(79,9);
        put(80,9);
        put(81,8);
        put(82,8);
        put(83,8);
        put(84,7);
        put(85,7);
        put(86,6);
        put(87,6);
        put(88,6);
        put(89,5);
        put(90,5);
        put(91,5);
        put(92,5);
        put(93,4);
        put(94,4);
        put(95,4);
        put(96,3);
        put(97,3);
        put(98,3);
        put(99,3);
        put(100,3);
        put(101,2);
        put(102,2);
        put(103,2);
        put(104,2);
        put(105,2);
        put(106,1);
        put(107,1);
        put(108,1);
        put(109,1);
        put(110,1);
        put(111,1);
        put(112,0);
        put(113,0);
        put(114,0);
        put(115,0);
        put(116,0);
        put(117,0);
        put(118,0);
        put(119,0);
        put(120,0);
        put(121,0);
        put(122,0);
        put(123,0);
        put(124,0);
        put(125,0);
        put(126,0);
        put(127,0);
        put(128,0);
        put(129,0);
        put(130,0);
        put(131,0);
        put(132,0);
        put(133,0);
        put(134,0);
        put(135,0);
        put(136,0);
        put(137,0);
        put(138,0);
        put(139,0);
        put(140,0);
        put(141,0);
        put(142,0);
        put(143,0);
        put(144,1);
        put(145,1);
        put(146,1);
        put(147,1);
        put(148,1);
        put(149,1);
        put(150,2);
        put(151,2);
        put(152,2);
        put(153,2);
        put(154,2);
        put(155,3);
        put(156,3);
        put(157,3);
        put(158,3);
        put(159,3);
        put(160,4);
        put(161,4);
        put(162,4);
        put(163,5);
        put(164,5);
        put(165,5);
        put(166,5);
        put(167,6);
        put(168,6);
        put(169,6);
        put(170,7);
        put(171,7);
        put(172,8);
        put(173,8);
        put(174,8);
        put(175,9);
        put(176,9);
        put(177,10);
        put(178,10);
        put(179,10);
        put(180,11);
        put(181,11);
        put(182,12);
        put(183,12);
        put(184,13);
        put(185,13);
        put(186,14);
        put(187,14);
        put(188,15);
        put(189,15);
        put(190,16);
        put(191,16);
        put(192,17);
        put(193,18);
        put(194,18);
        put(195,19);
        put(196,19);
        put(197,20);
        put(198,21);
        put(199,21);
        put(200,22);
        put(201,23);
        put(202,24);
        put(203,24);
        put(204,25);
        put(205,26);
        put(206,27);
        put(207,27);
        put(208,28);
        put(209,29);
        put(210,30);
        put(211,31);
        put(212,32);
        put(213,32);
        put(214,33);
        put(215,34);
        put(216,35);
        put(217,36);
        put(218,37);
        put(219,38);
        put(220,39);
        put(221,40);
        put(222,41);
        put(223,43);
        put(224,44);
        put(225,45);
        put(226,46);
        put(227,47);
        put(228,49);
        put(229,50);
        put(230,51);
        put(231,53);
        put(232,54);
        put(233,55);
        put(234,57);
        put(235,58);
        put(236,60);
        put(237,62);
        put(238,63);
        put(239,65);
        put(240,67);
        put(241,69);
        put(242,71);
        put(243,73);
        put(244,75);
        put(245,78);
        put(246,80);
        put(247,83);
        put(248,85);
        put(249,88);
        put(250,92);
        put(251,95);
        put(252,100);
        put(253,105);
        put(254,111);
        put(255,120);
    }};

    public static boolean isInCircle(int pos){
        // Positions are row-major with 256 columns; a negative pos gives a negative x or y and
        // returns false, and pos 65536 or more gives a y of at least 256.
        int x=pos % 256;
        int y=pos / 256;
        if (x < 0 || x >= 256 || y < 0 || y >= 256) {
            return false;
        }
        if(!circleRadii.containsKey(x)) {
            return false;
        }

        int r1 = (Integer)circleRadii.get(x);
        // For example, pos 0 (x 0, y 0) has r1 120 and fails here, while pos 32896 (x 128, y 128)
        // has a bound of 0 on both axes and passes both checks.
        if (y < r1 || y > 256 - r1) {
            return false;
        }

        if(!circleRadii.containsKey(y)) {
            return false;
        }

        // The second test checks the column against the row's bound, so the accepted region is the
        // overlap of the column test and the row test.
        int r2 = (Integer)circleRadii.get(y);

        if (x < r2 || x > 256 - r2) {
            return false;
        }
        return true;
    }


    /**
     * Null until buildMask runs; after that it holds one entry per position of the 256x256 grid,
     * true where isInCircle holds.
     */
    static boolean mask[] = null;
    /**
     * The lock and the null check make the 65536 evaluations run only once, even when several
     * threads call this.
     */
    public static synchronized void buildMask() {
        if (mask == null) {
            mask = new boolean[65536];
            for (int pos = 0; pos < 65536; pos++) {
                mask[pos] = isInCircle(pos);
            }
        }
    }

    public static boolean isMasked(int idx) {
        // Indices past the end of the mask, and every index before the mask exists, count as not
        // masked.
        if (mask == null || idx >= mask.length) return false;
        return mask[idx];
    }

    public static void fillPixels(byte data[], int argb) {
        // Red comes from bits 16-23, green from 8-15 and blue from 0-7, and alpha is dropped;
        // 0xFF112233 gives 0x11, 0x22 and 0x33.
        byte r=(byte)(argb>>16);
        byte g=(byte)(argb>>8);
        byte b=(byte)argb;
        // data holds packed RGB triples; one or two trailing bytes past the last full triple are
        // left untouched.
        int total = data.length / 3;
        for (int i = 0; i < total; i++) {
            // Masked pixels keep their existing bytes, so only positions outside the isInCircle
            // region take the colour.
            if(!isMasked(i)) {
                data[i * 3] = r;
                data[i * 3 + 1] = g;
                data[i * 3 + 2] = b;
            }
        }
    }
}
