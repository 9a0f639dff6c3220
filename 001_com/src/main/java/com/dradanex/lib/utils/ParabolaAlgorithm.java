package com.dradanex.lib.utils;

public class ParabolaAlgorithm {

    /**
     * 该二次方程的根即抛物线的三个参数a、b、c
     * @param p 结构为{ {x0,y0}, {x1,y1}, {x2,y2} }
     * @return  结构为{ a, b, c }
     */
    public static float[] calculate(float[][] p) {
        // Points must have three distinct x values, or a zero denominator yields NaN or Infinity.
        // Example: (0,0),(1,1),(2,4) gives a=1, b=0, c=0.
        float x0 = p[0][0];
        float y0 = p[0][1];
        float x1 = p[1][0];
        float y1 = p[1][1];
        float x2 = p[2][0];
        float y2 = p[2][1];
        float a = (y0*(x1-x2)+y1*(x2-x0)+y2*(x0-x1))/(x0*x0*(x1-x2)+x1*x1*(x2-x0)+x2*x2*(x0-x1));
        float b = (y0-y1)/(x0-x1)-a*(x0+x1);
        float c = y0-(a*x0*x0)-(b*x0);

        return new float[] {a, b, c};
    }
}
