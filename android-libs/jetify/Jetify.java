// Points the class files of AARs built against the old support library at the AndroidX classes
// (what Android's Jetifier does): every support class name in their constant pools is rewritten.
// Usage: java Jetify.java DIR... (class files under each DIR are rewritten in place when they change)
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Only constant-pool Utf8 entries can change, and every other byte of a class file is copied
 * through as read, so the pool keeps its size and every index into it stays valid.
 */
public class Jetify {
    /**
     * Each pair is a prefix to find and its replacement. String.replace applies them in array
     * order to every Utf8 entry, so a prefix also matches longer names:
     * android/support/v4/app/FragmentManager becomes androidx/fragment/app/FragmentManager, and
     * Landroid/support/v4/view/ViewCompat; becomes Landroidx/core/view/ViewCompat;.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/util/LruCache", "androidx/collection/LruCache"},
        {"android/support/v4/view/NestedScrolling", "androidx/core/view/NestedScrolling"},
        {"android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"},
        {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        for (String dir : args) {
            // An argument that is not a directory is skipped without a message.
            if (!Files.isDirectory(Paths.get(dir))) continue;
            try (Stream<Path> files = Files.walk(Paths.get(dir))) {
                // The walk is collected into a list first, so no file is written while the
                // directory stream is still open.
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
                    byte[] in = Files.readAllBytes(p), out = rewrite(in);
                    // A file is written back only when its bytes differ, so unchanged files keep
                    // their timestamps.
                    if (!Arrays.equals(in, out)) Files.write(p, out);
                }
            }
        }
    }

    /**
     * Copies the header, then the constant pool entry by entry. An unknown tag throws, and that
     * ends main's whole run; files rewritten before it stay rewritten.
     */
    static byte[] rewrite(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());    // magic
        out.writeInt(in.readInt());    // minor, major version
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool indexes run from 1 to count-1.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                // readUTF and writeUTF use the class file's two-byte length prefix. writeUTF
                // throws if a lengthened entry passes 65535 encoded bytes.
                case 1: String s = in.readUTF(); for (String[] m : MAP) s = s.replace(m[0], m[1]); out.writeUTF(s); break;
                // Long and double entries take two pool slots, so the index skips one.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                // Each of these entries is four bytes: either an int or float value, or two
                // two-byte indexes.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // A method handle is a one-byte kind followed by a two-byte index.
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        in.transferTo(out);            // the rest of the class file refers to entries by index
        return bytes.toByteArray();
    }
}
