package com.sankuai.meituan.mapsdk.core.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * LinkedBlockingQueue whose put does not throw InterruptedException.
 */
public class CustomLinkedBlockingQueue<E> extends LinkedBlockingQueue<E> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.b.a("2dfd8cbedd245f92202e3eeb81ae6bf9");
    }

    /**
     * Capacity is Integer.MAX_VALUE, so put never waits for space.
     */
    public CustomLinkedBlockingQueue() {
    }

    /**
     * Creates a {@code LinkedBlockingQueue} with the given (fixed) capacity.
     *
     * @throws IllegalArgumentException if {@code capacity} is not greater
     *                                  than zero
     */
    public CustomLinkedBlockingQueue(int capacity) {
        // A capacity of zero or less throws here, before the redirect check.
        super(capacity);
        Object[] args = {new Integer(capacity)};
        ChangeQuickRedirect redirect = CustomLinkedBlockingQueue.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "eb017c1ddfd86163711a3d0cedc4fae9",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "eb017c1ddfd86163711a3d0cedc4fae9");
            return;
        }
    }

    /**
     * Creates a {@code LinkedBlockingQueue} with a capacity of
     * {@link Integer#MAX_VALUE}, initially containing the elements of the given collection,
     * added in traversal order of the collection's iterator.
     *
     * @param c the collection of elements to initially contain
     * @throws NullPointerException if the specified collection or any of its elements are null
     */
    public CustomLinkedBlockingQueue(Collection<? extends E> c) {
        // A null collection or element throws here, before the redirect check.
        super(c);
        Object[] args = {c};
        ChangeQuickRedirect redirect = CustomLinkedBlockingQueue.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cee81c57ab59be30fd3f96acbf3a28f5",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cee81c57ab59be30fd3f96acbf3a28f5");
            return;
        }
    }

    @Override
    public void put(E e) {
        Object[] args = {e};
        ChangeQuickRedirect redirect = CustomLinkedBlockingQueue.changeQuickRedirect;
        // A supporting redirect replaces the whole put, so the element is only added if the
        // redirect adds it.
        if (PatchProxy.isSupport(args, this, redirect, false, "204ee3afd13b3c2d4f3690c573afd3f0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "204ee3afd13b3c2d4f3690c573afd3f0");
            return;
        }
        // If the thread is interrupted while waiting for space, put keeps waiting until the
        // element is added and then restores the thread's interrupt status.
        boolean interrupted = false;
        while (true) {
            try {
                super.put(e);
                break;
            } catch (InterruptedException ex) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
