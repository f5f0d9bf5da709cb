/*
 * Adds no fields or behaviour of its own to AlmanacTask.
 */
package com.nd.todo.task.entity;

/**
 * 新建的记事
 */
public class Task extends AlmanacTask {
	private static final long serialVersionUID = 1L;
}
