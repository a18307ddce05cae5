/*
 * Lays out 28 circles in three rings around a centre point. Ring sizes are fixed in the
 * constructor, setWidth scales radii and ring distances to a square of the given width, and the
 * getters find the ring holding an index to return its centre or radius. Before setWidth every
 * circle is placed at (0,0) with radius 0.
 */
package com.dormetec.Dormetec.bean.design;

/**
 * 记录 Planet Animation圆列表信息
 */
public class PlanetCircleList
{
    public PlanetCirCleInfo outSide;    // 外围
    public PlanetCirCleInfo middleSide; // 中间层

    public PlanetCirCleInfo inSide;     // 内圈
    public PlanetCirCleInfo[] list;
    private static class PlanetCirCleInfo
    {
        /**
         * Index bounds are inclusive, e.g. 0..15 gives 16 circles 22.5 degrees apart, 16..23 gives
         * 8 at 45, and 24..27 gives 4 at 90.
         */
        private PlanetCirCleInfo(int startIndex, int endIndex)
        {
            this.circleCnt = endIndex - startIndex + 1;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            angle = (float)(360 / (double)circleCnt);
        }

        private int circleCnt;  // 本层图片数量
        private float toCentreRadius;   // 到中心点距离
        public float radius;    // Circle半径
        public float angle;    // 相邻Circle角度

        private int startIndex; // 本层起始序号  （第几位置实例）
        private int endIndex;   // 尾部

    }

    public DesignPoint centrePoint;

    public final int totalCnt = 28;     // 圆总数

    public PlanetCircleList()
    {
        outSide = new PlanetCirCleInfo(0, 15);
        middleSide = new PlanetCirCleInfo(16, 23);
        inSide = new PlanetCirCleInfo(24, 27);
        list = new PlanetCirCleInfo[]{outSide, middleSide, inSide};
        centrePoint = new DesignPoint();

    }

    // 根据Index获取Circle的中心坐标
    public DesignPoint getCircleCentrePoint(int index)
    {
        DesignPoint res = new DesignPoint();
        for (PlanetCirCleInfo cur : list)
        {
            if (index >= cur.startIndex && index <= cur.endIndex)
            {
                int dex = index - cur.startIndex;
                // The half-step offset keeps every circle off the zero-degree axis, e.g. index 17:
                // dex 1, angle 45 * 1.5 = 67.5 degrees.
                double angle = cur.angle * (dex + 0.5);
                res.x = (float)(centrePoint.x + Math.sin(Math.toRadians(angle)) * cur.toCentreRadius);
                // Angle 0 points toward smaller y and 90 toward larger x.
                res.y = (float)(centrePoint.y - Math.cos(Math.toRadians(angle)) * cur.toCentreRadius);
            }
        }
        // An index outside 0..27 matches no ring and returns (0,0).
        return res;
    }

    // Circle的半径
    public float getCircleRadius(int index)
    {
        for (PlanetCirCleInfo cur : list)
        {
            if (index >= cur.startIndex && index <= cur.endIndex)
            {
                return cur.radius;
            }
        }
        return 0;
    }

    /**
     * 根据宽度生成Circle信息
     */
    public void setWidth(float width)
    {
        outSide.radius = (float)(width * 0.05);//外围
        middleSide.radius = (float)(width * 0.05);
        inSide.radius = (float)(width * 0.05);

        outSide.toCentreRadius = (float)(width * 0.383);//外围
        middleSide.toCentreRadius = (float)(width * 0.23);//中间
        inSide.toCentreRadius = (float)(width * 0.0985);     //内围
        centrePoint.x = width / 2;
        centrePoint.y = width / 2;
    }
}
