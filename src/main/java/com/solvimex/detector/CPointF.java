/*
 * Mutable, serializable float coordinate pair whose public fields are read and written directly.
 */
package com.solvimex.detector;

import java.io.Serializable;

public class CPointF implements Serializable{

	 public float x;
     public float y;
     
     public CPointF(float x, float y){
    	 this.x = x;
    	 this.y = y;
     }
}
