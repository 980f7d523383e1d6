/*
 * Lazy walk over a file tree from one start file, handing out files through an iterator that keeps
 * a stack of walk states. The iterator seeds the stack with a directory state chosen by direction,
 * or with a single-file state for a plain file. A start that is neither a file nor a directory
 * gets no state and marks the iterator done. Each state's nextFile returns its root and its listed
 * children in the order its kind defines, and returns null once it has nothing left. Directory
 * listings happen only on demand, and a listing that fails is treated as empty.
 */
package util.io;

import app.sequence.Sequence;

import checks.Checks;

import collections.AbstractIterator;

import enums.DirectionIndex;

import intrinsics.Intrinsics;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

public final class FileTreeWalk implements Sequence<File> {
    /**
     * Checked by Checks.checkValid and mapped through DirectionIndex.indexOf, where index 0 means
     * top-down and 1 means bottom-up.
     */
    public final int direction;
    /**
     * This constructor always sets Integer.MAX_VALUE.
     */
    public final int maxDepth;
    public final File start;

    public FileTreeWalk(File start, int direction) {
        Intrinsics.checkNotNullParameter(start, "start");
        Checks.checkValid(direction, "direction");
        this.start = start;
        this.direction = direction;
        this.maxDepth = Integer.MAX_VALUE;
    }

    @Override // app.sequence.Sequence
    public Iterator<File> iterator() {
        // Every call starts a new walk, which checks the start file and lists directories from
        // disk again.
        return new WalkIterator();
    }

    public static abstract class DirectoryState extends WalkState {
        public DirectoryState(File rootDir) {
            super(rootDir);
        }
    }

    /**
     * The contract for nextFile is to return the next file under this root, or null when the state
     * is exhausted.
     */
    public static abstract class WalkState {
        public final File root;

        public abstract File nextFile();

        public WalkState(File root) {
            this.root = root;
        }
    }

    public final class WalkIterator extends AbstractIterator<File> {
        /**
         * The top of the deque is the state that is being drained.
         */
        public final ArrayDeque<WalkState> stack;

        public WalkIterator() {
            ArrayDeque<WalkState> arrayDeque = new ArrayDeque<>();
            this.stack = arrayDeque;
            if (FileTreeWalk.this.start.isDirectory()) {
                arrayDeque.push(stateFor(FileTreeWalk.this.start));
            } else if (FileTreeWalk.this.start.isFile()) {
                arrayDeque.push(new FileState(FileTreeWalk.this.start));
            } else {
                // Start is neither a directory nor a file: nothing to walk.
                state = 3;
            }
        }

        /**
         * Any direction index other than 0 or 1 throws NoWhenBranchMatchedException.
         */
        public final DirectoryState stateFor(File root) {
            switch (DirectionIndex.indexOf(FileTreeWalk.this.direction)) {
                case 0:
                    return new TopDownDirectoryState(root);
                case 1:
                    return new BottomUpDirectoryState(root);
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * Yields the directory itself before its children, so a root with children a and b gives
         * root, a, b, then null.
         */
        public final class TopDownDirectoryState extends DirectoryState {
            public int childIndex;
            public File[] children;
            public boolean rootVisited;

            public TopDownDirectoryState(File rootDir) {
                super(rootDir);
                Intrinsics.checkNotNullParameter(rootDir, "rootDir");
            }

            @Override // util.io.FileTreeWalk.WalkState
            public File nextFile() {
                if (!this.rootVisited) {
                    Objects.requireNonNull(FileTreeWalk.this);
                    this.rootVisited = true;
                    return this.root;
                }
                File[] currentChildren = this.children;
                // Once the children are listed and the index has passed the end, this state is
                // finished.
                if (currentChildren != null && this.childIndex >= currentChildren.length) {
                    Objects.requireNonNull(FileTreeWalk.this);
                    return null;
                }
                // Listing waits until after the root has been returned, so a walk that stops at
                // the root never reads the directory.
                if (currentChildren == null) {
                    this.children = this.root.listFiles();
                    File[] listed = this.children;
                    // File.listFiles returns null on an I/O error or when the path is not a
                    // directory, and that case ends this state like an empty directory.
                    if (listed == null) {
                        Objects.requireNonNull(FileTreeWalk.this);
                    }
                    File[] listedChildren = this.children;
                    if (listedChildren == null || listedChildren.length == 0) {
                        Objects.requireNonNull(FileTreeWalk.this);
                        return null;
                    }
                }
                File[] remaining = this.children;
                Intrinsics.checkNotNull(remaining);
                // The post-increment moves the cursor past the child being returned.
                File next = remaining[this.childIndex++];
                return next;
            }
        }

        /**
         * Yields the children before the directory itself, so a root with children a and b gives
         * a, b, root, then null.
         */
        public final class BottomUpDirectoryState extends DirectoryState {
            public int childIndex;
            public File[] children;
            public boolean listFailed;
            public boolean rootVisited;

            public BottomUpDirectoryState(File rootDir) {
                super(rootDir);
                Intrinsics.checkNotNullParameter(rootDir, "rootDir");
            }

            @Override // util.io.FileTreeWalk.WalkState
            public File nextFile() {
                // listFailed stops listFiles from being called again after it has returned null
                // once.
                if (!this.listFailed && this.children == null) {
                    this.children = this.root.listFiles();
                    File[] listed = this.children;
                    if (listed == null) {
                        Objects.requireNonNull(FileTreeWalk.this);
                        this.listFailed = true;
                    }
                }
                File[] currentChildren = this.children;
                // The children are drained first, and only after them does the root become due.
                if (currentChildren != null && this.childIndex < currentChildren.length) {
                    Intrinsics.checkNotNull(currentChildren);
                    File next = currentChildren[this.childIndex++];
                    return next;
                }
                // A failed listing reaches this point straight away, so only the root is returned.
                if (!this.rootVisited) {
                    this.rootVisited = true;
                    return this.root;
                }
                Objects.requireNonNull(FileTreeWalk.this);
                return null;
            }
        }

        /**
         * Wraps a start that is a plain file, which is returned exactly once and then followed by
         * null.
         */
        public final class FileState extends WalkState {
            public boolean visited;

            public FileState(File rootFile) {
                super(rootFile);
                Intrinsics.checkNotNullParameter(rootFile, "rootFile");
            }

            @Override // util.io.FileTreeWalk.WalkState
            public File nextFile() {
                if (this.visited) {
                    return null;
                }
                this.visited = true;
                return this.root;
            }
        }
    }
}
